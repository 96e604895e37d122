// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {
    int getX();

    int getY();

    int getZ();

    World getWorld();

    Chunk getChunk();

    Location getLocation();

    Block getRelative(BlockFace face);

    Block getRelative(int dx, int dy, int dz);

    Material getType();

    void setType(Material type, boolean applyPhysics);

    BlockData getBlockData();

    Biome getBiome();

    void setBiome(Biome biome);
}
