// Stand-in for Flutter's method call: the method name and its arguments.
package io.flutter.plugin.common;

import java.util.Map;

public final class MethodCall implements app.channel.MethodArguments {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** Reads a key of map arguments; null when there are no arguments. */
    public Object argument(String key) {
        return arguments == null ? null : ((Map<?, ?>) arguments).get(key);
    }

    @Override
    public Object get(String key) {
        return argument(key);
    }
}
