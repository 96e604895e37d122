// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.IChunkProvider;
import net.minecraft.world.level.lighting.LightEngine;

public class ChunkProviderServer implements IChunkProvider {
    public final PlayerChunkMap a = new PlayerChunkMap();
    private final ChunkGenerator generator = new ChunkGenerator();
    private final LightEngine light = new LightEngine();

    public ChunkGenerator g() {
        return generator;
    }

    @Override
    public LightEngine p() {
        return light;
    }
}
