// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.event.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Piglin;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

/**
 * What a piglin gives for gold; stacks removed from the outcome are not given.
 */
public class PiglinBarterEvent extends Event implements Cancellable {
    private final Piglin piglin;
    private final List<ItemStack> outcome;

    public PiglinBarterEvent(Piglin piglin, List<ItemStack> outcome) {
        this.piglin = piglin;
        this.outcome = new ArrayList<>(outcome);
    }

    public Piglin getEntity() {
        return piglin;
    }

    public List<ItemStack> getOutcome() {
        return outcome;
    }
}
