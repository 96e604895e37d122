// Stand-in for the server internals of 1.19.2 to 1.20.1 (the Minecraft server, a host program; not served).
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record LiteralContents(String text) implements ComponentContents {
}
