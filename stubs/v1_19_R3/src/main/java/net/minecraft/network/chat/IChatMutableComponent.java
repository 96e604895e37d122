// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.chat;

public record IChatMutableComponent(ComponentContents contents) implements IChatBaseComponent {
    public static IChatMutableComponent a(ComponentContents contents) {
        return new IChatMutableComponent(contents);
    }
}
