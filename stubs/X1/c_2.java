// Stand-in for Flutter's view visitor.
package X1;

public interface c_2 {
    boolean b(android.view.View view);
}
