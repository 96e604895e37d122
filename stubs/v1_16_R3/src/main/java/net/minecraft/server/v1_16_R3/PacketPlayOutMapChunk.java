// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

/** The sections of a chunk that the mask names. */
public record PacketPlayOutMapChunk(int x, int z, int mask) implements Packet<Object> {
    public PacketPlayOutMapChunk(Chunk chunk, int mask) {
        this(chunk.x, chunk.z, mask);
    }
}
