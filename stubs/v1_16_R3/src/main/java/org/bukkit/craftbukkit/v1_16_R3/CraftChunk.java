// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_16_R3;

import net.minecraft.server.v1_16_R3.Chunk;

import standin.StandInChunk;

public class CraftChunk extends StandInChunk {
    private final Chunk handle;

    public CraftChunk(CraftWorld world, int x, int z) {
        super(world, x, z);
        handle = new Chunk(world.getHandle(), x, z);
    }

    public Chunk getHandle() {
        return handle;
    }
}
