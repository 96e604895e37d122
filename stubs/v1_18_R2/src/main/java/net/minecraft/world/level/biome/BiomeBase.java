// Stand-in for the 1.18.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.biome;

/** A biome; the stand-in knows it by its key. */
public record BiomeBase(String key) {
}
