// Stand-in for the 1.20.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network;

import io.netty.buffer.ByteBuf;

import standin.VarInt;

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

    /** Writes a variable-length int. */
    public PacketDataSerializer d(int value) {
        VarInt.write(buffer, value);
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
