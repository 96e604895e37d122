// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.level;

import net.minecraft.core.Holder;
import net.minecraft.core.IRegistry;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.World;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.lighting.LightEngine;

import standin.StandInWorld;

public class WorldServer extends World {
    private final ChunkProviderServer chunkSource = new ChunkProviderServer();

    public WorldServer(StandInWorld world) {
        super(world);
    }

    @Override
    public ChunkProviderServer I() {
        return chunkSource;
    }

    /** Its light engine, the chunk source's. */
    public LightEngine l_() {
        return chunkSource.o();
    }

    /** The biome of the 4x4x4 cell at the given cell coordinates, as the server's biome registry holds it. */
    public Holder<BiomeBase> getNoiseBiome(int cellX, int cellY, int cellZ) {
        String key = world.getBiomeKey(cellX << 2, cellY << 2, cellZ << 2);
        return MinecraftServer.getServer().N.c(IRegistry.aR).get().d(ResourceKey.a(IRegistry.aR, new MinecraftKey(key)));
    }
}
