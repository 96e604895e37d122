// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

public record PacketPlayOutUnloadChunk(int x, int z) implements Packet<Object> {
}
