// Stand-in for the Fabric API, which Maven Central does not serve: only what this project calls.
package net.fabricmc.fabric.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;

/**
 * Listeners registered in order, and one invoker that calls them all, which the host fires.
 */
public final class Event<T> {
    private static final List<Event<?>> ALL = new ArrayList<>();
    private final List<T> listeners = new CopyOnWriteArrayList<>();
    private final T invoker;

    public Event(Function<List<T>, T> invokerFactory) {
        invoker = invokerFactory.apply(listeners);
        synchronized (ALL) {
            ALL.add(this);
        }
    }

    public void register(T listener) {
        listeners.add(listener);
    }

    public T invoker() {
        return invoker;
    }

    /**
     * Host side: a stand-in server started again in the same JVM begins with no listeners.
     */
    public static void clearAll() {
        synchronized (ALL) {
            ALL.forEach(event -> event.listeners.clear());
        }
    }
}
