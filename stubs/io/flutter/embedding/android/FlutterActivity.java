// Stand-in for Flutter's activity (Flutter's embedding is served by no registry): a plain Activity
// that makes the engine's messenger in onCreate and hands it to configureFlutterEngine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.plugin.common.BinaryMessenger;

public class FlutterActivity extends Activity {
    /** The messenger through which the Dart side (here a test or the start program) calls channels. */
    public BinaryMessenger messenger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messenger = new BinaryMessenger();
        configureFlutterEngine(messenger);
    }

    public void configureFlutterEngine(BinaryMessenger messenger) {
    }
}
