// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_19_R1;

import net.minecraft.world.level.chunk.Chunk;

import standin.StandInChunk;

public class CraftChunk extends StandInChunk {
    private final Chunk handle;

    public CraftChunk(CraftWorld world, int x, int z) {
        super(world, x, z);
        handle = new Chunk(world.getHandle(), this);
    }

    public Chunk getHandle() {
        return handle;
    }
}
