// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import io.netty.buffer.ByteBuf;

/** Holds the bytes of a packet written by hand, in the buffer it wraps. */
public class PacketDataSerializer {
    public final ByteBuf buffer;

    public PacketDataSerializer(ByteBuf buffer) {
        this.buffer = buffer;
    }
}
