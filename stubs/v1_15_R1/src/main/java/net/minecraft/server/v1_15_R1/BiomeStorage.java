// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import standin.StandInWorld;

/** The biomes of a chunk, one per 4x4x4 cell, addressed by cell; a cell's biome is that of its lowest corner. */
public class BiomeStorage {
    private final StandInWorld world;

    public BiomeStorage(StandInWorld world) {
        this.world = world;
    }

    public BiomeBase getBiome(int x, int y, int z) {
        return new BiomeBase(world.getBiomeKey(x << 2, y << 2, z << 2));
    }

    public void setBiome(int x, int y, int z, BiomeBase biome) {
        world.setBiomeKey(x << 2, y << 2, z << 2, biome.key());
    }
}
