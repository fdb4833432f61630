// Stand-in for Minecraft's ServerLevel under its official name; Maven Central does not serve Minecraft.
package net.minecraft.server.level;

import net.minecraft.resources.ResourceKey;

public class ServerLevel {
    private final ResourceKey dimension;

    public ServerLevel(ResourceKey dimension) {
        this.dimension = dimension;
    }

    public ResourceKey dimension() {
        return dimension;
    }
}
