// Stand-in for the activity binding's delegate.
package lifecycle;

public interface ActivityBindingDelegate {
    void accept(ActivityBindingValue value);
}
