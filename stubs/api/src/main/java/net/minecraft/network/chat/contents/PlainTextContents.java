// Stand-in for the server internals of 1.20.2 and 1.20.4 (the Minecraft server, a host program; not served).
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record PlainTextContents(String text) implements ComponentContents {
}
