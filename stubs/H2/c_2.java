// Stand-in for the result type of F2.b_2.
package H2;

public interface c_2 {
}
