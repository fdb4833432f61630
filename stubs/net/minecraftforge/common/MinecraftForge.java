// Stand-in for Forge, which Maven Central does not serve: only what this project calls.
package net.minecraftforge.common;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;

public final class MinecraftForge {
    private MinecraftForge() { }

    /**
     * The game bus: server lifecycle, ticks and command registration.
     */
    public static final IEventBus EVENT_BUS = new EventBus();
}
