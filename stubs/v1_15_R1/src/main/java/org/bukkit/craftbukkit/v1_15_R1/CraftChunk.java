// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_15_R1;

import net.minecraft.server.v1_15_R1.Chunk;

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

    public CraftWorld getCraftWorld() {
        return (CraftWorld) getWorld();
    }
}
