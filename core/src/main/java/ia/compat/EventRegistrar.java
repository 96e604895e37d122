/*
 * Static wrappers over Bukkit's plugin manager that register listeners and fire events.
 */
package ia.compat;

import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

public final class EventRegistrar {
    private EventRegistrar() {
    }

    public static void register(Listener listener, Plugin plugin) {
        Bukkit.getPluginManager().registerEvents(listener, plugin);
    }

    /**
     * Calls the event and returns true when no listener cancelled it.
     */
    public static boolean callEvent(Event event) {
        Bukkit.getPluginManager().callEvent(event);
        // An event that cannot be cancelled always gives true, since the pattern match fails
        // before isCancelled is read.
        return !(event instanceof Cancellable cancellable && cancellable.isCancelled());
    }
}
