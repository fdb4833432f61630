// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/**
 * A player-shaped entity with an inventory; with nothing else open it views its own inventory
 * and crafting grid.
 */
public class HumanEntity extends Entity {
    private final PlayerInventory inventory = new PlayerInventory();
    private InventoryView openInventory;

    public HumanEntity(Location location) {
        super(location);
        closeInventory();
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    public InventoryView openInventory(Inventory top) {
        openInventory = new InventoryView(this, top);
        return openInventory;
    }

    public InventoryView getOpenInventory() {
        return openInventory;
    }

    public void closeInventory() {
        openInventory = new InventoryView(this, new CraftingInventory(5));
    }
}
