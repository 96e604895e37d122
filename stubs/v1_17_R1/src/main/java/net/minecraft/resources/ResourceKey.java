// Stand-in for the 1.17.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.resources;

/** The key of a registry or of one of its entries. */
public record ResourceKey<T>(String name) {
}
