// Stand-in for Minecraft's PlayerList under its official name; Maven Central does not serve Minecraft.
package net.minecraft.server.players;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    /**
     * The online players; a player joins by being added to it.
     */
    public List<ServerPlayer> getPlayers() {
        return players;
    }
}
