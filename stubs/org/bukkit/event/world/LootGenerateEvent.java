// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.event.world;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * Loot generated in a world, with the entity it was generated for, if any.
 */
public class LootGenerateEvent extends Event implements Cancellable {
    private final World world;
    private final Entity entity;
    private final List<ItemStack> loot;

    public LootGenerateEvent(World world, Entity entity, List<ItemStack> loot) {
        this.world = world;
        this.entity = entity;
        this.loot = new ArrayList<>(loot);
    }

    public World getWorld() {
        return world;
    }

    public Entity getEntity() {
        return entity;
    }

    public List<ItemStack> getLoot() {
        return loot;
    }
}
