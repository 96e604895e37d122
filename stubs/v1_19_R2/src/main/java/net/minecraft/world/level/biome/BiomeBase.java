// Stand-in for the 1.19.3 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.biome;

import net.minecraft.resources.MinecraftKey;

/** A biome; the stand-in world stores biomes by their key. */
public record BiomeBase(MinecraftKey key) {
}
