// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_19_R3;

import net.minecraft.world.level.chunk.Chunk;
import net.minecraft.world.level.chunk.ChunkStatus;
import net.minecraft.world.level.chunk.IChunkAccess;

import standin.StandInChunk;

public class CraftChunk extends StandInChunk {
    private final Chunk handle;

    public CraftChunk(CraftWorld world, int x, int z) {
        super(world, x, z);
        handle = new Chunk(world.getHandle(), x, z);
    }

    public IChunkAccess getHandle(ChunkStatus status) {
        return handle;
    }

    public CraftWorld getCraftWorld() {
        return (CraftWorld) getWorld();
    }
}
