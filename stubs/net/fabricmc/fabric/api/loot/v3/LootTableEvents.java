// Stand-in for the Fabric API, which Maven Central does not serve: only what this project calls.
package net.fabricmc.fabric.api.loot.v3;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_52;

public final class LootTableEvents {
    private LootTableEvents() { }

    /**
     * Fired for every loot table as it is built, so a listener can add to its builder.
     */
    public static final Event<Modify> MODIFY = new Event<>(listeners -> (key, tableBuilder, source, registries) ->
            listeners.forEach(listener -> listener.modifyLootTable(key, tableBuilder, source, registries)));

    @FunctionalInterface
    public interface Modify {
        void modifyLootTable(Object key, class_52.class_53 tableBuilder, Object source, Object registries);
    }
}
