// Stand-in for Minecraft's ResourceKey under its official name; Maven Central does not serve Minecraft.
package net.minecraft.resources;

public record ResourceKey(ResourceLocation location) {
}
