// Stand-in server core (the Minecraft server is a host program, not served): the protocol's variable-length int.
package standin;

import io.netty.buffer.ByteBuf;

public final class VarInt {
    private VarInt() {
    }

    /** Writes the int seven bits a byte, low bits first, the high bit set on all but the last byte. */
    public static void write(ByteBuf buffer, int value) {
        while ((value & ~0x7F) != 0) {
            buffer.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        buffer.writeByte(value);
    }
}
