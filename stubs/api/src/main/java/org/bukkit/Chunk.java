// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit;

import org.bukkit.block.Block;

public interface Chunk {
    int getX();

    int getZ();

    World getWorld();

    Block getBlock(int x, int y, int z);
}
