// Stand-in for Minecraft's Item under its intermediary name; Maven Central does not serve Minecraft.
package net.minecraft;

/**
 * An item kind; its id is the one it is registered under in class_7923.field_41178.
 */
public class class_1792 {
}
