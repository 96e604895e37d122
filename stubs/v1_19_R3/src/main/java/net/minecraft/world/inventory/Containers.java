// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.inventory;

/** A kind of window. */
public record Containers<T>(String name) {
    public static final Containers<Object> a = new Containers<>("generic_9x1");
}
