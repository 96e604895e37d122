// Stand-in for the 1.17.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.IChunkProvider;

public class ChunkProviderServer implements IChunkProvider {
    public final PlayerChunkMap a = new PlayerChunkMap();
}
