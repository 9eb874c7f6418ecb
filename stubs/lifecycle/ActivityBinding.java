// Stand-in for Flutter's activity binding, with its delegate.
package lifecycle;

public final class ActivityBinding {
    public ActivityBindingDelegate delegate;
}
