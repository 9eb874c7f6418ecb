// Stand-in for the object handed to the activity binding's delegate.
package lifecycle;

public final class ActivityBindingValue {
}
