// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.event.block;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

/**
 * The items a block broken by a player is about to drop; those removed from the list don't drop.
 */
public class BlockDropItemEvent extends Event implements Cancellable {
    private final Player player;
    private final List<Item> items;

    public BlockDropItemEvent(Player player, List<Item> items) {
        this.player = player;
        this.items = new ArrayList<>(items);
    }

    public Player getPlayer() {
        return player;
    }

    public List<Item> getItems() {
        return items;
    }
}
