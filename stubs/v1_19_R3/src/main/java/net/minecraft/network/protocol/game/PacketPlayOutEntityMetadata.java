// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;

public record PacketPlayOutEntityMetadata(int entityId, List<?> values) implements Packet<Object> {
}
