// Stand-in for Minecraft's Registry under its official name; Maven Central does not serve Minecraft.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public static <V, T extends V> T register(Registry<V> registry, ResourceLocation id, T entry) {
        registry.entries.put(id, entry);
        return entry;
    }

    /**
     * The id an entry is registered under, or null for one never registered.
     */
    public ResourceLocation getKey(T entry) {
        for (Map.Entry<ResourceLocation, T> registered : entries.entrySet()) {
            if (registered.getValue() == entry) return registered.getKey();
        }
        return null;
    }

    public T get(ResourceLocation id) {
        return entries.get(id);
    }
}
