// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

/** Writes packet fields into the buffer it wraps. */
public class PacketDataSerializer {
    public final ByteBuf buffer;

    public PacketDataSerializer(ByteBuf buffer) {
        this.buffer = buffer;
    }

    public PacketDataSerializer writeByte(int value) {
        buffer.writeByte(value);
        return this;
    }

    /** Writes a variable-length int: seven bits a byte, the high bit set on all but the last. */
    public PacketDataSerializer d(int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
        return this;
    }

    public PacketDataSerializer writeDouble(double value) {
        buffer.writeDouble(value);
        return this;
    }

    public PacketDataSerializer writeBoolean(boolean value) {
        buffer.writeBoolean(value);
        return this;
    }
}
