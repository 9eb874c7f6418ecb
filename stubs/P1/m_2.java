// Stand-in for Flutter's method call: the method name and its arguments.
package P1;

import java.util.Map;

public final class m_2 implements app.channel.MethodArguments {
    public final String a;
    public final Object b;

    public m_2(String method, Object arguments) {
        this.a = method;
        this.b = arguments;
    }

    /** Reads a key of map arguments; null when there are no arguments. */
    public Object a(String key) {
        return b == null ? null : ((Map<?, ?>) b).get(key);
    }

    @Override
    public Object get(String key) {
        return a(key);
    }
}
