// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.event.inventory;

import org.bukkit.block.Block;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class FurnaceSmeltEvent extends Event implements Cancellable {
    private final Block furnace;
    private final ItemStack result;

    public FurnaceSmeltEvent(Block furnace, ItemStack result) {
        this.furnace = furnace;
        this.result = result;
    }

    public Block getBlock() {
        return furnace;
    }

    public ItemStack getResult() {
        return result;
    }
}
