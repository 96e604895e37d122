// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeBase;

import org.bukkit.craftbukkit.v1_19_R3.CraftWorld;

/** 16 blocks of a chunk's height, from bottomY; its biomes are kept per cell of 4x4x4 blocks. */
public class ChunkSection {
    private final Chunk chunk;
    private final int bottomY;

    public ChunkSection(Chunk chunk, int bottomY) {
        this.chunk = chunk;
        this.bottomY = bottomY;
    }

    /** Sets the biome of the cell (x, y, z), each from 0 to 3. */
    public void setBiome(int x, int y, int z, Holder<BiomeBase> biome) {
        ((CraftWorld) chunk.world.world).setBiome((chunk.x << 4) + (x << 2), bottomY + (y << 2), (chunk.z << 4) + (z << 2), biome);
    }
}
