// Stand-in for Flutter's method channel: a named channel on the messenger.
package P1;

public final class p_2 {
    private final A1.a_2 messenger;
    private final String name;

    public p_2(A1.a_2 messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void b(n_2 handler) {
        messenger.handlers.put(name, handler);
    }

    /** Sends a call to the Dart side; this stand-in's Dart side sends no reply. */
    public void a(String method, Object arguments, o_2 callback) {
        messenger.toDart(name, new m_2(method, arguments));
    }
}
