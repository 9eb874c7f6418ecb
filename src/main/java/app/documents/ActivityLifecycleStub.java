/*
 * Implements the activity lifecycle callbacks as one shared singleton. Every callback except d
 * does nothing; d hands a fresh ActivityBindingValue to the binding's delegate.
 */
package app.documents;

import lifecycle.ActivityBinding;
import lifecycle.ActivityBindingDelegate;
import lifecycle.ActivityBindingValue;
import lifecycle.ActivityLifecycleCallbacks;
import lifecycle.PluginBinding;

public final class ActivityLifecycleStub implements ActivityLifecycleCallbacks {
    /**
     * The single shared instance; the class holds no state, so this one object can serve every
     * registration.
     */
    public static final ActivityLifecycleStub INSTANCE = new ActivityLifecycleStub();

    @Override
    public final void a() {
    }

    @Override
    public final void b() {
    }

    @Override
    public final void c(PluginBinding ignored) {
    }

    @Override
    public final void d(ActivityBinding binding) {
        // Nothing is passed on when binding.delegate is null.
        ActivityBindingDelegate delegate = binding.delegate;
        if (delegate != null) {
            delegate.accept(new ActivityBindingValue());
        }
    }

    @Override
    public final void e() {
    }

}
