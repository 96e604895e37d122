// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import io.netty.buffer.ByteBuf;

/** Packet fields written into the buffer it wraps. */
public class PacketDataSerializer {
    public final ByteBuf buffer;

    public PacketDataSerializer(ByteBuf buffer) {
        this.buffer = buffer;
    }
}
