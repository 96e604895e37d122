// Stand-in for the 1.19.3 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

/** The server's registries, by their keys. */
public class IRegistryCustom {
    private final Map<ResourceKey<?>, IRegistry<?>> registries = new HashMap<>();

    @SuppressWarnings("unchecked")
    public <T> IRegistry<T> d(ResourceKey<IRegistry<T>> key) {
        return (IRegistry<T>) registries.computeIfAbsent(key, k -> new IRegistry<>());
    }
}
