// Stand-in for Flutter's basic message channel: only its reply type is used.
package io.flutter.plugin.common;

public final class BasicMessageChannel {
    private BasicMessageChannel() {
    }

    /** Receives the Dart side's reply to a message. */
    public interface Reply<T> {
        void reply(T reply);
    }
}
