// Stand-in for Minecraft's Registry under its intermediary name; Maven Central does not serve Minecraft.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public class class_2378<T> {
    private final Map<class_2960, T> entries = new LinkedHashMap<>();

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T entry) {
        registry.entries.put(id, entry);
        return entry;
    }

    /**
     * The id an entry is registered under, or null for one never registered.
     */
    public class_2960 method_10221(T entry) {
        for (Map.Entry<class_2960, T> registered : entries.entrySet()) {
            if (registered.getValue() == entry) return registered.getKey();
        }
        return null;
    }

    public T method_10223(class_2960 id) {
        return entries.get(id);
    }
}
