// Stand-in for the 1.20.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_20_R2;

import java.util.Map;

import net.minecraft.core.BlockPosition;
import net.minecraft.server.level.WorldServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.chunk.ChunkGenerator;

import org.bukkit.TreeType;
import org.bukkit.util.Vector;

import standin.StandInBlockData;
import standin.StandInServer;
import standin.StandInWorld;

public class CraftWorld extends StandInWorld {
    private final WorldServer handle = new WorldServer(this);

    public CraftWorld(StandInServer server, String name) {
        super(server, name);
        minHeight = -64;
        maxHeight = 320;
    }

    public WorldServer getHandle() {
        return handle;
    }

    /** Places a small tree at the position through the server world, which captures the blocks when asked to. */
    public boolean generateTree(WorldServer access, ChunkGenerator generator, BlockPosition pos, RandomSource random, TreeType type) {
        for (Map.Entry<Vector, StandInBlockData> block : treeAt(pos.u(), pos.v(), pos.w()).entrySet())
            access.setBlock(block.getKey().getBlockX(), block.getKey().getBlockY(), block.getKey().getBlockZ(), block.getValue());
        return true;
    }
}
