// Stand-in for Flutter's activity binding, with its delegate in field d.
package G1;

public final class c_2 {
    public d_2 d;
}
