// Stand-in for the 1.19.3 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;

/** A registry: values by their keys. */
public class IRegistry<T> {
    private final Map<MinecraftKey, Holder.c<T>> entries = new LinkedHashMap<>();

    public void register(MinecraftKey key, T value) {
        entries.put(key, new Holder.c<>(value));
    }

    /** The holder of the entry with the key, if there is one. */
    public Optional<Holder.c<T>> b(ResourceKey<T> key) {
        return Optional.ofNullable(entries.get(key.location()));
    }

    /** The key of the value, or null when it is not registered. */
    public MinecraftKey b(T value) {
        for (Map.Entry<MinecraftKey, Holder.c<T>> e : entries.entrySet())
            if (e.getValue().a().equals(value))
                return e.getKey();
        return null;
    }
}
