/*
 * Tests NativePluginRegistrar by putting registrations straight into its plugins map, each with a
 * factory that appends its id to created, so the list shows what was built and in what order. Ids
 * starting with flaky throw from the factory while failuresLeft is above zero, so a case can fail
 * a plugin once and then retry it.
 */
package app.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.documents.PluginRegistration;
import app.documents.RegistrationState;
import app.documents.StartupPolicy;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NativePluginRegistrarTest {
    final NativePluginRegistrar registrar = new NativePluginRegistrar();
    final List<String> created = new ArrayList<>();
    int failuresLeft;

    void add(String id, StartupPolicy policy, String... dependencies) {
        registrar.plugins.put(id, new PluginRegistration(id, policy, List.of(dependencies), () -> {
            // Postfix decrement: with failuresLeft at 1, the first flaky call tests 1 > 0 and
            // throws, and the next tests 0 and builds. Other ids skip this check, so they never
            // use up the count.
            if (id.startsWith("flaky") && failuresLeft-- > 0) {
                throw new IllegalStateException(id);
            }
            return created.add(id);
        }, 0));
    }

    @Test
    public void dependenciesRegisterFirstAndOnlyOnce() {
        add("app", StartupPolicy.ON_DEMAND, "base", "net");
        add("net", StartupPolicy.ON_DEMAND, "base");
        add("base", StartupPolicy.ON_DEMAND);
        assertTrue(registrar.register("app"));
        // The repeat call still returns true, and the three-item list below shows nothing was
        // built twice.
        assertTrue(registrar.register("app"));
        assertEquals(List.of("base", "net", "app"), created);
        assertEquals(RegistrationState.REGISTERED, registrar.plugins.get("net").state);
    }

    @Test
    public void cyclesAndUnknownDependenciesFail() {
        add("a", StartupPolicy.ON_DEMAND, "b");
        add("b", StartupPolicy.ON_DEMAND, "a");
        add("c", StartupPolicy.ON_DEMAND, "missing");
        assertFalse(registrar.register("a"));
        assertFalse(registrar.register("c"));
        assertFalse(registrar.register("missing"));
        assertEquals(RegistrationState.FAILED, registrar.plugins.get("a").state);
        assertTrue(created.isEmpty());
    }

    @Test
    public void aFailedPluginFailsItsDependentsAndIsTriedAgain() {
        failuresLeft = 1;
        add("user", StartupPolicy.AFTER_FIRST_FRAME, "flaky");
        add("flaky", StartupPolicy.AFTER_FIRST_FRAME);
        add("eager", StartupPolicy.EAGER);
        assertFalse(registrar.registerAll(StartupPolicy.AFTER_FIRST_FRAME));
        assertEquals(RegistrationState.FAILED, registrar.plugins.get("user").state);
        assertTrue(registrar.registerAll(StartupPolicy.AFTER_FIRST_FRAME));
        // eager is absent because only AFTER_FIRST_FRAME plugins were asked for, and flaky, which
        // failed before, was built on the retry ahead of user.
        assertEquals(List.of("flaky", "user"), created);
    }
}
