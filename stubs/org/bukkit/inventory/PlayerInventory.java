// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.inventory;

import java.util.Arrays;

/**
 * Slots 0-35 are storage (0-8 the hotbar), 36-39 armor from boots to helmet, 40 the off hand.
 */
public class PlayerInventory extends Inventory {
    public PlayerInventory() {
        super(41, null);
    }

    @Override
    protected int fillableSlots() {
        return 36;
    }

    public ItemStack[] getStorageContents() {
        return Arrays.copyOfRange(contents, 0, 36);
    }

    public void setStorageContents(ItemStack[] items) {
        System.arraycopy(items, 0, contents, 0, 36);
    }

    public ItemStack[] getArmorContents() {
        return Arrays.copyOfRange(contents, 36, 40);
    }

    public void setArmorContents(ItemStack[] items) {
        System.arraycopy(items, 0, contents, 36, 4);
    }

    public ItemStack getItemInOffHand() {
        return contents[40];
    }

    public void setItemInOffHand(ItemStack item) {
        contents[40] = item;
    }
}
