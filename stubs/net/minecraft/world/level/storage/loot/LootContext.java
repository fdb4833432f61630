// Stand-in for Minecraft's LootContext under its official name; Maven Central does not serve Minecraft.
package net.minecraft.world.level.storage.loot;

import net.minecraft.server.level.ServerLevel;

public class LootContext {
    private final ServerLevel level;

    public LootContext(ServerLevel level) {
        this.level = level;
    }

    public ServerLevel getLevel() {
        return level;
    }
}
