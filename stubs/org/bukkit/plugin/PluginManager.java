// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Calls the @EventHandler methods that take an event's type, lowest priority first; a handler with
 * ignoreCancelled does not see an event already cancelled.
 */
public class PluginManager {
    private record Handler(Class<?> type, EventHandler info, Object listener, Method method) { }

    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final Set<String> enabledPlugins = new HashSet<>();
    private final Map<String, String> permissionDefaults = new HashMap<>();

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler info = method.getAnnotation(EventHandler.class);
            if (info != null && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                handlers.add(new Handler(method.getParameterTypes()[0], info, listener, method));
            }
        }
    }

    public void callEvent(Event event) {
        List<Handler> matching = handlers.stream().filter(handler -> handler.type().isInstance(event))
                .sorted(Comparator.comparing(handler -> handler.info().priority())).toList();
        for (Handler handler : matching) {
            if (handler.info().ignoreCancelled() && event instanceof Cancellable cancellable && cancellable.isCancelled()) continue;
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof RuntimeException r ? r : new RuntimeException(e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public boolean isPluginEnabled(String name) {
        return enabledPlugins.contains(name);
    }

    /**
     * Host side: a plugin of this name is present and enabled.
     */
    public void enablePlugin(String name) {
        enabledPlugins.add(name);
    }

    /**
     * Host side: a permission from plugin.yml with its default: true, false, op or not op.
     */
    public void addPermission(String name, String defaultValue) {
        permissionDefaults.put(name, defaultValue);
    }

    /**
     * Whether a permission that nobody set explicitly is held; an unknown permission is held by
     * operators only.
     */
    public boolean hasDefaultPermission(String name, boolean op) {
        return switch (permissionDefaults.getOrDefault(name, "op").toLowerCase()) {
            case "true" -> true;
            case "false" -> false;
            case "not op", "!op" -> !op;
            default -> op;
        };
    }
}
