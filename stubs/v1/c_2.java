// Stand-in for Flutter's plugin binding type.
package v1;

public interface c_2 {
}
