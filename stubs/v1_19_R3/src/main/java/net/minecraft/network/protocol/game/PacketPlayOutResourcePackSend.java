// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.Packet;

public record PacketPlayOutResourcePackSend(String url, String hash, boolean required, IChatBaseComponent prompt) implements Packet<Object> {
}
