// Stand-in for the result type of Function.
package function;

public interface FunctionResult {
}
