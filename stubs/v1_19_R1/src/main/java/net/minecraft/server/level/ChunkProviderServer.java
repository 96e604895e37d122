// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.IChunkProvider;
import net.minecraft.world.level.lighting.LightEngine;

public class ChunkProviderServer implements IChunkProvider {
    public final PlayerChunkMap a = new PlayerChunkMap();
    private final LightEngine lightEngine = new LightEngine();

    public LightEngine o() {
        return lightEngine;
    }
}
