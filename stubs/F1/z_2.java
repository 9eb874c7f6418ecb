// Stand-in for Flutter's key event response handler.
package F1;

public interface z_2 {
    void b(boolean handled);
}
