// Stand-in for the argument type of Function.
package function;

public interface FunctionArgument {
}
