// Stand-in for Minecraft's RegistryKey under its intermediary name; Maven Central does not serve Minecraft.
package net.minecraft;

public record class_5321(class_2960 method_29177) {
}
