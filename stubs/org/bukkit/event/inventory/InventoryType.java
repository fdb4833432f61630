// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.event.inventory;

/**
 * What kind of inventory a view shows on top; CRAFTING is the player's own view.
 */
public enum InventoryType {
    CHEST, CRAFTING, SMITHING, WORKBENCH;

    public enum SlotType { ARMOR, CONTAINER, QUICKBAR, RESULT }
}
