// Stand-in for the 1.18.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.chat;

/** A text shown through its translation key. */
public record ChatMessage(String key) implements IChatBaseComponent {
}
