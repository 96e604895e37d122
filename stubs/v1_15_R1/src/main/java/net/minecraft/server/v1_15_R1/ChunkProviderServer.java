// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

public class ChunkProviderServer {
    public final PlayerChunkMap playerChunkMap;

    public ChunkProviderServer(World world) {
        playerChunkMap = new PlayerChunkMap(world);
    }
}
