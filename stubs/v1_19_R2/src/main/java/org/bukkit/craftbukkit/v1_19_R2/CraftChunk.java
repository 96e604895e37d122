// Stand-in for the 1.19.3 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_19_R2;

import net.minecraft.world.level.chunk.Chunk;

import standin.StandInChunk;

public class CraftChunk extends StandInChunk {
    private final CraftWorld world;
    private final Chunk handle;

    public CraftChunk(CraftWorld world, int x, int z) {
        super(world, x, z);
        this.world = world;
        handle = new Chunk(world.getHandle(), x, z);
    }

    public Chunk getHandle() {
        return handle;
    }

    public CraftWorld getCraftWorld() {
        return world;
    }
}
