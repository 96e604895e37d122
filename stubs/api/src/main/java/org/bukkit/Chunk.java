// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit;

public interface Chunk {
    int getX();

    int getZ();

    World getWorld();
}
