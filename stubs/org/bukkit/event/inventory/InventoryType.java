// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.event.inventory;

public final class InventoryType {
    private InventoryType() { }

    public enum SlotType { ARMOR, CONTAINER, QUICKBAR, RESULT }
}
