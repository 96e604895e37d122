// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import java.util.Map;

/** The sections of a chunk that the mask names, with the chunk's biomes as they were when it was built. */
public record PacketPlayOutMapChunk(int x, int z, int mask, Map<Long, String> biomes) implements Packet<Object> {
    public PacketPlayOutMapChunk(Chunk chunk, int mask) {
        this(chunk.x, chunk.z, mask, chunk.world.world.biomesIn(chunk.x, chunk.z));
    }
}
