/*
 * Checks ActivityLifecycleStub.INSTANCE.d against ActivityBinding delegates by recording what a
 * delegate receives. It expects two distinct ActivityBindingValue objects for two calls.
 */
package app.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import lifecycle.ActivityBinding;
import lifecycle.ActivityBindingValue;

import org.junit.Test;

public class ActivityLifecycleStubTest {
    @Test
    public void bindingDelegateGetsANewObjectAndNothingWhenAbsent() {
        List<ActivityBindingValue> handed = new ArrayList<>();
        ActivityBinding binding = new ActivityBinding();
        binding.delegate = handed::add;
        ActivityLifecycleStub.INSTANCE.d(binding);
        ActivityLifecycleStub.INSTANCE.d(binding);
        assertEquals(2, handed.size());
        assertTrue(handed.get(0) != handed.get(1));
        // A binding with no delegate set; the test passes as long as the call returns.
        ActivityLifecycleStub.INSTANCE.d(new ActivityBinding());
    }
}
