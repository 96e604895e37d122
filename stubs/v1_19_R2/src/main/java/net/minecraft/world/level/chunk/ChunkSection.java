// Stand-in for the 1.19.3 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.chunk;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.BiomeBase;

/** A 16x16x16 section of a chunk; its biomes are set by cells of 4x4x4 blocks. */
public class ChunkSection {
    private final Chunk chunk;
    private final int bottomY;

    ChunkSection(Chunk chunk, int bottomY) {
        this.chunk = chunk;
        this.bottomY = bottomY;
    }

    /** Sets the biome of the cell, each of x, y and z from 0 to 3. */
    public void setBiome(int x, int y, int z, Holder<BiomeBase> biome) {
        for (int bx = (chunk.x << 4) + x * 4; bx < (chunk.x << 4) + x * 4 + 4; bx++)
            for (int by = bottomY + y * 4; by < bottomY + y * 4 + 4; by++)
                for (int bz = (chunk.z << 4) + z * 4; bz < (chunk.z << 4) + z * 4 + 4; bz++)
                    chunk.world.world.setBiomeKey(bx, by, bz, biome.a().key().toString());
    }
}
