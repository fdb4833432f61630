// Stand-in for Forge, which Maven Central does not serve: only what this project calls.
package net.minecraftforge.registries;

import java.util.Map;
import java.util.function.Supplier;

public final class RegistryObject<T> implements Supplier<T> {
    private final Map<String, ? super T> registry;
    private final String id;

    RegistryObject(Map<String, ? super T> registry, String id) {
        this.registry = registry;
        this.id = id;
    }

    /**
     * The registered entry; null until registration has happened.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) registry.get(id);
    }
}
