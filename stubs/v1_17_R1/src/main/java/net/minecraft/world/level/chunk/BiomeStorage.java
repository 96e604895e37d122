// Stand-in for the 1.17.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.chunk;

import java.util.Optional;

import net.minecraft.core.IRegistry;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.biome.BiomeBase;

import standin.StandInWorld;

/** The biomes of a chunk, one for each 4x4x4 cell, given in cell coordinates (block coordinates >> 2). */
public class BiomeStorage {
    private final StandInWorld world;

    public BiomeStorage(StandInWorld world) {
        this.world = world;
    }

    /** The biome of the cell, or null when none is set there. */
    public BiomeBase getBiome(int x, int y, int z) {
        String key = world.getBiomeKey(x << 2, y << 2, z << 2);
        if (key == null)
            return null;
        Optional<BiomeBase> biome = MinecraftServer.getServer().l.c(IRegistry.aO).get().getOptional(new MinecraftKey(key));
        return biome.orElse(null);
    }

    /** Sets the biome of every block of the cell; a null biome leaves none set there. */
    public void setBiome(int x, int y, int z, BiomeBase biome) {
        for (int dx = 0; dx < 4; dx++)
            for (int dy = 0; dy < 4; dy++)
                for (int dz = 0; dz < 4; dz++)
                    world.setBiomeKey((x << 2) + dx, (y << 2) + dy, (z << 2) + dz, biome == null ? null : biome.key());
    }
}
