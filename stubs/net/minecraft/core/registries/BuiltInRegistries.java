// Stand-in for Minecraft's BuiltInRegistries under its official name; Maven Central does not serve Minecraft.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.item.Item;

public final class BuiltInRegistries {
    private BuiltInRegistries() { }

    public static final Registry<Item> ITEM = new Registry<>();
}
