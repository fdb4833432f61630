// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.event.inventory;

public enum ClickType {
    LEFT, SHIFT_LEFT, NUMBER_KEY;

    /**
     * A click made with a key, such as a number key that swaps with the hotbar.
     */
    public boolean isKeyboardClick() {
        return this == NUMBER_KEY;
    }

    public boolean isShiftClick() {
        return this == SHIFT_LEFT;
    }
}
