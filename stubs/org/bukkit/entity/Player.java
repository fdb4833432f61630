// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.entity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.CommandSender;

/**
 * A permission set on the player decides; otherwise plugin.yml's default for it, by whether the
 * player is an operator.
 */
public class Player extends HumanEntity implements OfflinePlayer, CommandSender {
    private final String name;
    private final Map<String, Boolean> permissions = new HashMap<>();
    private final List<String> received = new CopyOnWriteArrayList<>();
    private boolean op;

    public Player(String name, Location location) {
        super(location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        received.add(message);
    }

    /**
     * Host side: the messages this player has been sent.
     */
    public List<String> getReceivedMessages() {
        return received;
    }

    @Override
    public boolean hasPermission(String permission) {
        Boolean set = permissions.get(permission);
        return set != null ? set : Bukkit.getPluginManager().hasDefaultPermission(permission, op);
    }

    public void setPermission(String permission, boolean value) {
        permissions.put(permission, value);
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }
}
