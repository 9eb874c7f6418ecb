// Stand-in for the activity binding's delegate.
package G1;

public interface d_2 {
    void a(i1.a_2 value);
}
