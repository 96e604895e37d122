// Stand-in for the 1.17.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_17_R1;

import net.minecraft.world.level.chunk.Chunk;

import standin.StandInChunk;
import standin.StandInWorld;

public class CraftChunk extends StandInChunk {
    private final Chunk handle = new Chunk(this);

    public CraftChunk(StandInWorld world, int x, int z) {
        super(world, x, z);
    }

    public Chunk getHandle() {
        return handle;
    }
}
