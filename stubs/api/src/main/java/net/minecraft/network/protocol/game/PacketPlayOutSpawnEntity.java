// Stand-in for the server internals of 1.17.1 to 1.20.4 (the Minecraft server, a host program; not served).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public record PacketPlayOutSpawnEntity(int entityId, String type, double x, double y, double z) implements Packet<Object> {
}
