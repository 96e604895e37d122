// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.event;

public interface Cancellable {
    boolean isCancelled();

    void setCancelled(boolean cancel);
}
