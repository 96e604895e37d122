// Stand-in for the 1.19.3 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.chat.contents;

import net.minecraft.network.chat.ComponentContents;

public record TranslatableContents(String key) implements ComponentContents {
}
