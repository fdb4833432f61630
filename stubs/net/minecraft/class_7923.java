// Stand-in for Minecraft's Registries under its intermediary name; Maven Central does not serve Minecraft.
package net.minecraft;

public final class class_7923 {
    private class_7923() { }

    public static final class_2378<class_1792> field_41178 = new class_2378<>();
    public static final class_2378<class_5339<?>> field_41134 = new class_2378<>();
}
