// Stand-in for the 1.17.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.chunk;

import org.bukkit.craftbukkit.v1_17_R1.CraftChunk;

/** A chunk of a server world; its blocks and biomes are the world's. */
public class Chunk {
    private final CraftChunk bukkitChunk;
    /** Changed since it was last saved. */
    public boolean dirty;

    public Chunk(CraftChunk bukkitChunk) {
        this.bukkitChunk = bukkitChunk;
    }

    public BiomeStorage getBiomeIndex() {
        return new BiomeStorage(bukkitChunk.getStandInWorld());
    }

    public void markDirty() {
        dirty = true;
    }

    public CraftChunk getBukkitChunk() {
        return bukkitChunk;
    }
}
