/*
 * Single class implementing several unrelated callback interfaces, where each callback casts
 * target to the type it expects. A handler therefore works only through the interface that matches
 * the object it was built with; a mismatched pairing throws ClassCastException. construct and
 * onMethodCall also switch on kind, while the other methods ignore it. reply relies on nesting:
 * its target is another TaggedHandler whose own target is the key-event response handler.
 */
package app.io;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.inputmethod.InputContentInfoCompat;

import com.google.gson.internal.ObjectConstructor;

import io.flutter.embedding.engine.systemchannels.KeyEventChannel;
import io.flutter.plugin.common.BasicMessageChannel;
import com.google.gson.internal.UnsafeAllocator;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.ContentInfo;
import android.view.View;
import android.view.inputmethod.InputConnection;

import app.documents.StartupPolicy;
import app.noterecall.MainActivity;
import app.plugins.NativePluginRegistrar;

import function.Function;
import function.FunctionArgument;
import function.FunctionResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import kotlin.jvm.internal.Intrinsics;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.util.ViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class TaggedHandler implements Function, BasicMessageChannel.Reply<Object>, ObjectConstructor,
        ViewUtils.ViewVisitor, MethodChannel.MethodCallHandler {

    /**
     * Depending on use, holds a FunctionResult, a Class array, a nested TaggedHandler, a View, a
     * Constructor, a Class, a MainActivity or a NativePluginRegistrar.
     */
    public final Object target;
    /**
     * Only construct (5 versus any other value) and onMethodCall (9 versus any other value) read
     * this.
     */
    public final int kind; // selects which behaviour the shared callback methods use

    public TaggedHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public FunctionResult apply(FunctionArgument argument) {
        // Ignores the argument and returns the stored target, so the function always yields the
        // same result.
        return (FunctionResult) target;
    }

    @Override
    public boolean run(View view) {
        // Matches when the view is an instance of any listed class; an empty array never matches.
        Class<?>[] classes = (Class<?>[]) target;
        for (Class<?> cls : classes) {
            if (cls.isInstance(view)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void reply(Object reply) {
        TaggedHandler taggedHandler = (TaggedHandler) target;
        boolean handled = false;

        // A null reply, a missing key or a non-boolean "handled" value all leave handled false. A
        // JSONException is logged and not rethrown, so the framework still gets a response.
        if (reply != null) {
            try {
                JSONObject replyMap = (JSONObject) reply;
                handled = replyMap.getBoolean("handled");
            } catch (JSONException jsonException) {
                Log.e("KeyEventChannel", "Unable to unpack JSON message: " + jsonException);
            }
        }

        ((KeyEventChannel.EventResponseHandler) taggedHandler.target).onFrameworkResponse(handled);
    }

    /**
     * Turns IME-committed content into a ContentInfoCompat and passes it to the view's
     * receive-content pipeline. Returns true only when the view consumes all of it.
     */
    public boolean commitContentCompat(InputContentInfoCompat inputContent, int flags, Bundle bundle) {
        View view = (View) target;
        // The IME granted read permission on the content URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1
                && (flags & InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION) != 0) {
            try {
                // If the permission request fails, the method returns false before anything is
                // delivered.
                inputContent.mImpl.requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return false;
            }
            Parcelable parcelable = (Parcelable) inputContent.mImpl.getInputContentInfo();
            // Works on a copy of the caller's bundle, or a fresh one, so the caller's extras are
            // never modified.
            if (bundle == null) {
                bundle = new Bundle();
            } else {
                bundle = new Bundle(bundle);
            }
            // Attaches the platform content info under this extra key so a receiver can read it.
            bundle.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", parcelable);
        }

        InputContentInfoCompat.InputContentInfoCompatImpl contentInfo = inputContent.mImpl;
        // The clip holds a single item: the content URI, labelled with the content description.
        ClipData clipData = new ClipData(contentInfo.getDescription(), new ClipData.Item(contentInfo.getContentUri()));

        ContentInfoCompat.BuilderCompat builder;
        // API 31 and later uses the platform-backed builder; older releases fill the legacy
        // builder's clip and source fields directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            builder = new ContentInfoCompat.BuilderCompat31Impl(clipData, ContentInfo.SOURCE_INPUT_METHOD);
        } else {
            ContentInfoCompat.BuilderCompatImpl legacyBuilder = new ContentInfoCompat.BuilderCompatImpl();
            builder = legacyBuilder;
            legacyBuilder.mClip = clipData;
            legacyBuilder.mSource = ContentInfo.SOURCE_INPUT_METHOD;
        }

        builder.setLinkUri(contentInfo.getLinkUri());
        builder.setExtras(bundle);

        // performReceiveContent returns the unconsumed remainder, so null means everything was
        // taken.
        return ViewCompat.performReceiveContent(view, builder.build()) == null;
    }

    @Override
    public Object construct() {
        // Kind 5 runs a no-argument constructor; any other kind allocates the class without
        // running a constructor.
        switch (kind) {
            case 5 -> {
                Constructor<?> constructor = (Constructor<?>) target;
                try {
                    return constructor.newInstance();
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor) + "' with no args", e);
                } catch (InvocationTargetException e) {
                    // Reports the exception the constructor itself threw, not the reflective
                    // wrapper.
                    throw new RuntimeException("Failed to invoke constructor '" + com.google.gson.internal.reflect.ReflectionHelper.constructorToString(constructor) + "' with no args", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
                }
            }
            default -> {
                Class<?> cls = (Class<?>) target;
                try {
                    // The object's fields keep their default values because no constructor runs.
                    return UnsafeAllocator.INSTANCE.newInstance(cls);
                } catch (Exception e) {
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e);
                }
            }
        }
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Kind 9 answers calls for the activity channel; any other kind treats target as the
        // plugin registrar.
        switch (kind) {
            case 9 -> {
                MainActivity mainActivity = (MainActivity) target;
                Intrinsics.checkNotNullParameter(call, "call");
                String method = call.method;

                if (!Intrinsics.areEqual(method, "reportFullyDrawn")) {
                    result.notImplemented();
                } else {
                    // The flag limits reporting to once, yet repeat calls still succeed. Below
                    // Android Q, the flag is set but nothing is reported.
                    if (!mainActivity.fullyDrawnReported) {
                        mainActivity.fullyDrawnReported = true;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            mainActivity.reportFullyDrawn();
                            mainActivity.getWindow().getDecorView().postInvalidateOnAnimation();
                        }
                    }

                    result.success(null);
                }
                return;
            }
            default -> {
                NativePluginRegistrar registrar = (NativePluginRegistrar) target;
                Intrinsics.checkNotNullParameter(call, "call");
                String method = call.method;

                if (Intrinsics.areEqual(method, "registerAfterFirstFramePlugins")) {
                    // Registers every plugin marked for after the first frame and maps the boolean
                    // result to success or a registration_failed error.
                    if (registrar.registerAll(StartupPolicy.AFTER_FIRST_FRAME)) {
                        result.success(null);
                    } else {
                        result.error(
                                "registration_failed",
                                "After-first-frame plugin registration failed.",
                                null);
                    }
                    return;
                }

                if (Intrinsics.areEqual(method, "ensureRegistered")) {
                    // Non-string arguments are treated as null, so they fail the same way as an
                    // unknown name does, before register is attempted.
                    String pluginName = call.arguments instanceof String ? (String) call.arguments : null;
                    if (pluginName == null || !registrar.plugins.containsKey(pluginName)) {
                        result.error("unknown_plugin", "Unknown native plugin identifier.", null);
                        return;
                    }

                    if (registrar.register(pluginName)) {
                        result.success(null);
                    } else {
                        // The error details carry the plugin name so the caller can see which
                        // registration failed.
                        result.error(
                                "registration_failed",
                                "Native plugin registration failed.",
                                pluginName);
                    }
                    return;
                }
                // Any other method name on this channel is reported as not implemented.
                result.notImplemented();
                return;
            }
        }
    }
}
