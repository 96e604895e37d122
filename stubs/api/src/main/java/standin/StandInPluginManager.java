// Stand-in server core (the Minecraft server is a host program, not served): plug-ins by name, and listeners called
// by the type of event their @EventHandler methods take.
package standin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;

public class StandInPluginManager implements PluginManager {
    private record Handler(Listener listener, Method method, boolean ignoreCancelled) {
    }

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public Plugin[] getPlugins() {
        return plugins.values().toArray(new Plugin[0]);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Class<?> c = listener.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                EventHandler annotation = m.getAnnotation(EventHandler.class);
                if (annotation == null || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0]))
                    continue;
                m.setAccessible(true);
                // Handlers run in registration order and EventPriority is ignored, unlike Bukkit,
                // which orders them from LOWEST to MONITOR.
                handlers.add(new Handler(listener, m, annotation.ignoreCancelled()));
            }
        }
    }

    @Override
    public void callEvent(Event event) {
        for (Handler h : new ArrayList<>(handlers)) {
            if (!h.method.getParameterTypes()[0].isInstance(event))
                continue;
            if (h.ignoreCancelled && event instanceof Cancellable c && c.isCancelled())
                continue;
            try {
                h.method.invoke(h.listener, event);
            } catch (IllegalAccessException | InvocationTargetException e) {
                // A handler's exception is rethrown here and ends the call, unlike Bukkit, which
                // logs it and goes on to the next handler.
                throw new IllegalStateException("Could not pass " + event.getEventName() + " to " + h.listener, e);
            }
        }
    }
}
