// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.kyori.adventure.text.Component;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

/**
 * The running server's plugin manager, scheduler and online players.
 */
public final class Bukkit {
    private static PluginManager pluginManager = new PluginManager();
    private static BukkitScheduler scheduler = new BukkitScheduler();
    private static List<Player> onlinePlayers = new CopyOnWriteArrayList<>();

    private Bukkit() { }

    /**
     * Host side: a server started again in the same JVM begins empty.
     */
    public static void reset() {
        pluginManager = new PluginManager();
        scheduler = new BukkitScheduler();
        onlinePlayers = new CopyOnWriteArrayList<>();
    }

    public static PluginManager getPluginManager() {
        return pluginManager;
    }

    public static BukkitScheduler getScheduler() {
        return scheduler;
    }

    /**
     * The players online; a player comes online by being added to it.
     */
    public static Collection<Player> getOnlinePlayers() {
        return onlinePlayers;
    }

    public static Inventory createInventory(Player owner, int size, Component title) {
        return new Inventory(size, title);
    }
}
