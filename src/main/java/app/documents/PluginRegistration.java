package app.documents;

import a2.n_2;

import java.util.List;

import l2.i_2;

/**
 * equals and hashCode include the mutable state, so a registration's hash changes when its state
 * changes; don't change state while it is a key in a hash-based collection.
 */
public final class PluginRegistration {
    public final String id;
    public final StartupPolicy startupPolicy;
    public final List<String> dependencies;
    public final k2.a_2 createPlugin;
    public RegistrationState state;

    public PluginRegistration(
            String id,
            StartupPolicy startupPolicy,
            List<String> dependencies,
            k2.a_2 createPlugin,
            int defaultsMask
    ) {
        // Bit 4 of the mask selects the default empty dependency list.
        List resolvedDependencies = (defaultsMask & 4) != 0 ? n_2.f : dependencies;
        this.id = id;
        this.startupPolicy = startupPolicy;
        this.dependencies = resolvedDependencies;
        this.state = RegistrationState.PENDING;
        this.createPlugin = createPlugin;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PluginRegistration)) {
            return false;
        }
        PluginRegistration other = (PluginRegistration) o;
        if (!i_2.a(id, other.id)) {
            return false;
        }
        if (startupPolicy != other.startupPolicy) {
            return false;
        }
        if (!i_2.a(dependencies, other.dependencies)) {
            return false;
        }
        if (state != other.state) {
            return false;
        }
        // createPlugin is compared with its own equals, so two registrations built with different
        // creator objects are unequal.
        if (!i_2.a(createPlugin, other.createPlugin)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        int result = id.hashCode() * 31;
        result = (startupPolicy.hashCode() + result) * 31;
        result = (dependencies.hashCode() + result) * 31;
        result = (state.hashCode() + result) * 31;
        return createPlugin.hashCode() + result;
    }

    @Override
    public final String toString() {
        RegistrationState state = this.state;
        return "PluginRegistration(id=" + id + ", startupPolicy=" + startupPolicy + ", dependencies=" + dependencies
                + ", state=" + state + ", createPlugin=" + createPlugin + ")";
    }

}
