// Stand-in for Flutter's binary message reply.
package P1;

public interface c_2 {
    void c(Object reply);
}
