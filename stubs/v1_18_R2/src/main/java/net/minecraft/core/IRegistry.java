// Stand-in for the 1.18.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeBase;

/** A registry: its values by key, each held by one holder. */
public class IRegistry<T> {
    /** The biome registry. */
    public static final ResourceKey<IRegistry<BiomeBase>> aP = new ResourceKey<>(new MinecraftKey("root"), new MinecraftKey("worldgen/biome"));

    private final Map<MinecraftKey, Holder<T>> entries = new HashMap<>();

    public IRegistry(Map<MinecraftKey, T> values) {
        values.forEach((key, value) -> entries.put(key, Holder.a(value)));
    }

    /** The value of the key, or null. */
    public T b(MinecraftKey key) {
        Holder<T> holder = entries.get(key);
        return holder == null ? null : holder.a();
    }

    /** The holder of the key, or null. */
    public Holder<T> c(ResourceKey<T> key) {
        return entries.get(key.location());
    }
}
