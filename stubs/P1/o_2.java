// Stand-in for Flutter's method result type; handlers answer through O1.l.
package P1;

public interface o_2 {
}
