// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;

/**
 * The smithing table's inputs changed; the result shown is what setResult leaves.
 */
public class PrepareSmithingEvent extends Event {
    private final InventoryView view;

    public PrepareSmithingEvent(InventoryView view, ItemStack result) {
        this.view = view;
        setResult(result);
    }

    public InventoryView getView() {
        return view;
    }

    /**
     * The smithing table: a SmithingInventory.
     */
    public Inventory getInventory() {
        return view.getTopInventory();
    }

    public ItemStack getResult() {
        return getInventory().getItem(SmithingInventory.RESULT_SLOT);
    }

    public void setResult(ItemStack result) {
        getInventory().setItem(SmithingInventory.RESULT_SLOT, result);
    }
}
