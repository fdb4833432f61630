// Stand-in for Minecraft's LootContext under its intermediary name; Maven Central does not serve Minecraft.
package net.minecraft;

public final class class_47 {
    private final class_3218 world;

    public class_47(class_3218 world) {
        this.world = world;
    }

    public class_3218 method_299() {
        return world;
    }
}
