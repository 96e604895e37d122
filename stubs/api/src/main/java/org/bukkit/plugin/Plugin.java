// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.plugin;

public interface Plugin {
    String getName();
}
