// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.block;

import org.bukkit.block.data.BlockData;

public interface BlockState {
    Block getBlock();

    BlockData getBlockData();
}
