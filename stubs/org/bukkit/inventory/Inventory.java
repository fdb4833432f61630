// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.HashMap;

import net.kyori.adventure.text.Component;

/**
 * Slots that hold stacks; null is an empty slot.
 */
public class Inventory {
    protected final ItemStack[] contents;
    private final Component title;

    public Inventory(int size, Component title) {
        this.contents = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return contents.length;
    }

    public ItemStack getItem(int index) {
        return contents[index];
    }

    public void setItem(int index, ItemStack item) {
        contents[index] = item;
    }

    public ItemStack[] getContents() {
        return contents.clone();
    }

    /**
     * The title a view of this inventory shows.
     */
    public Component title() {
        return title;
    }

    /**
     * Puts each stack in the first empty slot that takes items; what finds none comes back,
     * keyed by its position in the arguments.
     */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> leftover = new HashMap<>();
        for (int i = 0; i < items.length; i++) {
            int slot = Arrays.asList(contents).subList(0, fillableSlots()).indexOf(null);
            if (slot < 0) leftover.put(i, items[i]);
            else contents[slot] = items[i];
        }
        return leftover;
    }

    protected int fillableSlots() {
        return contents.length;
    }
}
