// Stand-in for the 1.20.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.protocol.common;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;

public record ClientboundResourcePackPacket(String url, String hash, boolean required, IChatBaseComponent prompt) implements Packet<Object> {
}
