// Stand-in for the object handed to the activity binding's delegate.
package i1;

public final class a_2 {
}
