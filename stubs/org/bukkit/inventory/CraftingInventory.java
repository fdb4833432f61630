// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.inventory;

/**
 * Slot 0 is the result, the rest the grid: 5 slots for a player's own grid, 10 for a table.
 */
public class CraftingInventory extends Inventory {
    public CraftingInventory(int size) {
        super(size, null);
    }

    public void setResult(ItemStack item) {
        setItem(0, item);
    }
}
