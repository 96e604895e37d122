// Stand-in for the 1.17.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeBase;

/** A registry: its entries by key. */
public class IRegistry<T> {
    /** The key of the biome registry. */
    public static final ResourceKey<IRegistry<BiomeBase>> aO = new ResourceKey<>("minecraft:worldgen/biome");

    private final Map<String, T> entries;

    public IRegistry(Map<String, T> entries) {
        this.entries = entries;
    }

    public Optional<T> getOptional(MinecraftKey key) {
        return Optional.ofNullable(entries.get(key.toString()));
    }
}
