// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

/** The chunk's sections whose bits are set in the mask. */
public record PacketPlayOutMapChunk(int x, int z, int mask) implements Packet<Object> {
    public PacketPlayOutMapChunk(Chunk chunk, int mask) {
        this(chunk.x, chunk.z, mask);
    }
}
