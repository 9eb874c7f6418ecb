// Stand-in for Flutter's function type, from H2.b_2 to H2.c_2.
package F2;

public interface b_2 {
    Object a(H2.b_2 argument);
}
