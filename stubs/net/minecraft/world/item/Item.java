// Stand-in for Minecraft's Item under its official name; Maven Central does not serve Minecraft.
package net.minecraft.world.item;

/**
 * An item kind; its id is the one it is registered under in BuiltInRegistries.ITEM.
 */
public class Item {
}
