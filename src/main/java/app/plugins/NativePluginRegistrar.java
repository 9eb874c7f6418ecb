package app.plugins;

import app.documents.PluginRegistration;
import app.documents.RegistrationState;
import app.documents.StartupPolicy;

import java.util.LinkedHashMap;

/**
 * Registers native plugins by id, dependencies first; keyed by id in insertion order.
 */
public final class NativePluginRegistrar {
    public final LinkedHashMap<String, PluginRegistration> plugins = new LinkedHashMap<>();

    /**
     * True once the plugin is registered; false for an unknown id, a dependency cycle (the plugin is
     * still REGISTERING), a failing dependency or a creator that throws. A FAILED plugin is tried
     * again on the next call.
     */
    public boolean register(String id) {
        PluginRegistration registration = plugins.get(id);
        if (registration == null || registration.state == RegistrationState.REGISTERING) {
            return false;
        }
        if (registration.state == RegistrationState.REGISTERED) {
            return true;
        }
        registration.state = RegistrationState.REGISTERING;
        try {
            for (String dependency : registration.dependencies) {
                if (!register(dependency)) {
                    registration.state = RegistrationState.FAILED;
                    return false;
                }
            }
            registration.createPlugin.invoke();
            registration.state = RegistrationState.REGISTERED;
            return true;
        } catch (Exception e) {
            registration.state = RegistrationState.FAILED;
            return false;
        }
    }

    /**
     * Registers every plugin of the policy, in order; true when all of them succeeded.
     */
    public boolean registerAll(StartupPolicy policy) {
        boolean all = true;
        for (PluginRegistration registration : plugins.values()) {
            if (registration.startupPolicy == policy && !register(registration.id)) {
                all = false;
            }
        }
        return all;
    }
}
