// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

/**
 * The biomes of a chunk, one for each cell of 4x4x4 blocks; cells are given in quarter coordinates, x and z taken
 * within the chunk.
 */
public class BiomeStorage {
    private final Chunk chunk;

    BiomeStorage(Chunk chunk) {
        this.chunk = chunk;
    }

    public BiomeBase getBiome(int x, int y, int z) {
        String key = chunk.world.world.getBiomeKey(blockX(x), y << 2, blockZ(z));
        return key == null ? null : new BiomeBase(key);
    }

    public void setBiome(int x, int y, int z, BiomeBase biome) {
        for (int dx = 0; dx < 4; dx++)
            for (int dy = 0; dy < 4; dy++)
                for (int dz = 0; dz < 4; dz++)
                    chunk.world.world.setBiomeKey(blockX(x) + dx, (y << 2) + dy, blockZ(z) + dz, biome == null ? null : biome.key());
    }

    private int blockX(int x) {
        return (chunk.x << 4) + ((x & 3) << 2);
    }

    private int blockZ(int z) {
        return (chunk.z << 4) + ((z & 3) << 2);
    }
}
