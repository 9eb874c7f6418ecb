// Stand-in for Flutter's engine messenger (not served by any registry): it keeps each channel's
// handler, lets the Dart side (a test or the start program) call them, and records what is sent to
// the Dart side.
package io.flutter.plugin.common;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class BinaryMessenger {
    /** The method handler set for each channel name. */
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    /** Each call a channel sent to the Dart side, in order: channel name and call. */
    public final List<Map.Entry<String, MethodCall>> sentToDart = new ArrayList<>();

    /** The Dart side calls a method on a channel; the result is answered now or later on the main looper. */
    public RecordedResult send(String channel, String method, Object arguments) {
        RecordedResult result = new RecordedResult();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        }
        return result;
    }

    public void toDart(String channel, MethodCall call) {
        sentToDart.add(new AbstractMap.SimpleEntry<>(channel, call));
    }
}
