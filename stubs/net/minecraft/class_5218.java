// Stand-in for Minecraft's WorldSavePath under its intermediary name; Maven Central does not serve Minecraft.
package net.minecraft;

public record class_5218(String relativePath) {
    public static final class_5218 field_24186 = new class_5218("datapacks");
}
