// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.inventory.InventoryType;

/**
 * What a player has open: a top inventory over the player's own. Raw slots count the top first;
 * in the player's own view (a 5-slot crafting grid on top) raw 5-8 are the armor, helmet first,
 * and 45 the off hand.
 */
public class InventoryView {
    private final HumanEntity player;
    private final Inventory top;
    private ItemStack cursor;

    public InventoryView(HumanEntity player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public HumanEntity getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    public InventoryType getType() {
        if (top instanceof CraftingInventory) return top.getSize() == 5 ? InventoryType.CRAFTING : InventoryType.WORKBENCH;
        return top instanceof SmithingInventory ? InventoryType.SMITHING : InventoryType.CHEST;
    }

    public Component title() {
        return top.title() != null ? top.title() : Component.text("Crafting");
    }

    public ItemStack getCursor() {
        return cursor;
    }

    public void setCursor(ItemStack item) {
        cursor = item;
    }

    public ItemStack getItem(int rawSlot) {
        if (rawSlot < top.getSize()) return top.getItem(rawSlot);
        int slot = rawSlot - top.getSize();
        if (getType() == InventoryType.CRAFTING) {
            if (slot < 4) return player.getInventory().getItem(39 - slot);
            if (slot == 40) return player.getInventory().getItem(40);
            slot -= 4;
        }
        return player.getInventory().getItem(slot >= 27 ? slot - 27 : slot + 9);
    }
}
