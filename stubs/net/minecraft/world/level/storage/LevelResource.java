// Stand-in for Minecraft's LevelResource under its official name; Maven Central does not serve Minecraft.
package net.minecraft.world.level.storage;

public record LevelResource(String id) {
    public static final LevelResource DATAPACK_DIR = new LevelResource("datapacks");
}
