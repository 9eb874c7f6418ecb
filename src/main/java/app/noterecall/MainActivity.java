/*
 * Connects the Flutter side to native code. configureFlutterEngine registers the documents plugin
 * through a NativePluginRegistrar and attaches TaggedHandlers to the startup and native plugins
 * channels. After that, the lifecycle callbacks pass each launch intent, each new intent and each
 * document picker result to that one DocumentPlugin.
 */
package app.noterecall;

import android.content.Intent;
import android.os.Bundle;

import app.documents.DocumentPlugin;
import app.documents.PluginRegistration;
import app.documents.StartupPolicy;
import app.io.TaggedHandler;
import app.plugins.NativePluginRegistrar;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/**
 * The start: joins the documents, startup and native plugin channels, and hands launch and new
 * intents and the picker's result to the documents plugin.
 */
public class MainActivity extends FlutterActivity {
    public boolean fullyDrawnReported;
    public DocumentPlugin documentPlugin;

    @Override
    public void configureFlutterEngine(BinaryMessenger messenger) {
        NativePluginRegistrar registrar = new NativePluginRegistrar();
        // The creator both stores the plugin in documentPlugin and returns it; as the only EAGER
        // entry in the map, it runs in the registerAll call below.
        registrar.plugins.put("documents", new PluginRegistration("documents", StartupPolicy.EAGER, null, () -> {
            documentPlugin = new DocumentPlugin(this, getContentResolver(), messenger);
            return documentPlugin;
        }, 4));
        registrar.registerAll(StartupPolicy.EAGER);
        new MethodChannel(messenger, "noterecall/startup").setMethodCallHandler(new TaggedHandler(this, 9));
        new MethodChannel(messenger, "noterecall/native_plugins").setMethodCallHandler(new TaggedHandler(registrar, 10));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs documentPlugin already set by the documents creator, or this call throws
        // NullPointerException.
        documentPlugin.handleLaunchIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        documentPlugin.handleLaunchIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        MethodChannel.Result picker = documentPlugin.pendingPicker;
        // Results for other request codes, or results that arrive with no pick waiting, are
        // ignored; the pending Result is cleared before answering so a new pick can start.
        if (requestCode != DocumentPlugin.REQUEST_OPEN_DOCUMENT || picker == null) {
            return;
        }
        documentPlugin.pendingPicker = null;
        Map<String, Object> document = null;
        if (resultCode == RESULT_OK && data != null && data.getData() != null) {
            // The mask 3 keeps only the read (1) and write (2) URI grant bits of the returned
            // flags.
            document = documentPlugin.queryDocument(data.getData(), data.getType(), data.getFlags() & 3,
                    (data.getFlags() & Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION) != 0);
        }
        picker.success(document);
    }
}
