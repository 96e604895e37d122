// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.biome;

/** A biome; the registry knows its key. */
public final class BiomeBase {
}
