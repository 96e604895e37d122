// Stand-in for the server internals of 1.17.1 to 1.19.2 (the Minecraft server, a host program; not served).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record PacketPlayOutUnloadChunk(int x, int z) implements Packet<Object> {
}
