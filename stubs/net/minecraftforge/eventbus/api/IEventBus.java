// Stand-in for Forge, which Maven Central does not serve: only what this project calls.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /**
     * Subscribes every @SubscribeEvent method of the object, each to the event type it takes.
     */
    void register(Object target);

    <T extends Event> void addListener(Consumer<T> listener);

    void post(Event event);
}
