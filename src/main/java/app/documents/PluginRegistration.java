/*
 * Describes one plugin to be started: an id, a startup policy, the ids it depends on, a
 * no-argument function in createPlugin and a mutable state that starts at PENDING. equals,
 * hashCode and toString cover all five fields.
 */
package app.documents;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class PluginRegistration {
    public final String id;
    public final StartupPolicy startupPolicy;
    public final List<String> dependencies;
    public final kotlin.jvm.functions.Function0 createPlugin;
    /**
     * The only mutable field. It takes part in equals and hashCode, so a registration's hash
     * changes as its state advances.
     */
    public RegistrationState state;

    /**
     * Only bit 4 of defaultsMask is read. Mask 4 replaces the dependencies argument with an empty
     * list even when one is passed, while mask 0 keeps the argument as given.
     */
    public PluginRegistration(
            String id,
            StartupPolicy startupPolicy,
            List<String> dependencies,
            kotlin.jvm.functions.Function0 createPlugin,
            int defaultsMask
    ) {
        // Bit 4 of the mask selects the default empty dependency list.
        List resolvedDependencies = (defaultsMask & 4) != 0 ? CollectionsKt.emptyList() : dependencies;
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
        if (!Intrinsics.areEqual(id, other.id)) {
            return false;
        }
        if (startupPolicy != other.startupPolicy) {
            return false;
        }
        if (!Intrinsics.areEqual(dependencies, other.dependencies)) {
            return false;
        }
        if (state != other.state) {
            return false;
        }
        if (!Intrinsics.areEqual(createPlugin, other.createPlugin)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the same five fields that equals compares, multiplying by 31 at each step.
        int result = id.hashCode() * 31;
        result = (startupPolicy.hashCode() + result) * 31;
        result = (dependencies.hashCode() + result) * 31;
        result = (state.hashCode() + result) * 31;
        return createPlugin.hashCode() + result;
    }

    @Override
    public final String toString() {
        return "PluginRegistration(id=" + id + ", startupPolicy=" + startupPolicy + ", dependencies=" + dependencies
                + ", state=" + state + ", createPlugin=" + createPlugin + ")";
    }

}
