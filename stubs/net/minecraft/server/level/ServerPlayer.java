// Stand-in for Minecraft's ServerPlayer under its official name; Maven Central does not serve Minecraft.
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

public class ServerPlayer {
    private final Component name;
    private final Inventory inventory = new Inventory();

    public ServerPlayer(String name) {
        this.name = Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public Component getName() {
        return name;
    }
}
