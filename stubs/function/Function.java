// Stand-in for an outside library's function type, from FunctionArgument to FunctionResult (the
// library is not named by its callers).
package function;

public interface Function {
    FunctionResult apply(FunctionArgument argument);
}
