package app.documents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ActivityLifecycleStubTest {
    @Test
    public void bindingDelegateGetsANewObjectAndNothingWhenAbsent() {
        List<i1.a_2> handed = new ArrayList<>();
        G1.c_2 binding = new G1.c_2();
        binding.d = handed::add;
        ActivityLifecycleStub.INSTANCE.d(binding);
        ActivityLifecycleStub.INSTANCE.d(binding);
        assertEquals(2, handed.size());
        assertTrue(handed.get(0) != handed.get(1));
        ActivityLifecycleStub.INSTANCE.d(new G1.c_2());
    }
}
