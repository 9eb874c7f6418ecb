// Stand-in for the argument type of F2.b_2.
package H2;

public interface b_2 {
}
