// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;

/** Values by key, each with its registry entry. */
public class IRegistry<T> {
    private final Map<String, Holder.c<T>> entries = new HashMap<>();
    private final Map<T, MinecraftKey> keys = new HashMap<>();

    public void register(MinecraftKey key, T value) {
        entries.put(key.toString(), new Holder.c<>(value));
        keys.put(value, key);
    }

    /** The entry of the key, if there is one. */
    public Optional<Holder.c<T>> b(ResourceKey<T> key) {
        return Optional.ofNullable(entries.get(key.a().toString()));
    }

    /** The key of the value, or null. */
    public MinecraftKey b(T value) {
        return keys.get(value);
    }
}
