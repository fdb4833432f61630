// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.inventory;

/**
 * Slots: 0 template, 1 equipment, 2 mineral, 3 result.
 */
public class SmithingInventory extends Inventory {
    public static final int RESULT_SLOT = 3;

    public SmithingInventory() {
        super(4, null);
    }

    public ItemStack getInputTemplate() {
        return getItem(0);
    }

    public void setInputTemplate(ItemStack item) {
        setItem(0, item);
    }

    public ItemStack getInputEquipment() {
        return getItem(1);
    }

    public void setInputEquipment(ItemStack item) {
        setItem(1, item);
    }

    public ItemStack getInputMineral() {
        return getItem(2);
    }

    public void setInputMineral(ItemStack item) {
        setItem(2, item);
    }
}
