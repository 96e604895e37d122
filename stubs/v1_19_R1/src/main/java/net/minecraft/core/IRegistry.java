// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeBase;

/** A registry: values and their holders, by key. */
public class IRegistry<T> {
    /** The key of the biome registry. */
    public static final ResourceKey<IRegistry<BiomeBase>> aR = ResourceKey.a(new MinecraftKey("worldgen/biome"));

    private final Map<String, Holder<T>> entries = new HashMap<>();

    public void register(MinecraftKey key, T value) {
        entries.put(key.toString(), Holder.a(value));
    }

    /** The value under the key, or null. */
    public T b(MinecraftKey key) {
        Holder<T> holder = entries.get(key.toString());
        return holder == null ? null : holder.a();
    }

    /** The holder of the value under the key, or null. */
    public Holder<T> d(ResourceKey<T> key) {
        return entries.get(key.location().toString());
    }
}
