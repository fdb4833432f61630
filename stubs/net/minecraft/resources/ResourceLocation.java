// Stand-in for Minecraft's ResourceLocation under its official name; Maven Central does not serve Minecraft.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
