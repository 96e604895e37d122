// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.event;

public abstract class Event {
    public String getEventName() {
        return getClass().getSimpleName();
    }
}
