// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceKey;

/** The server's registries, by their keys. */
public class IRegistryCustom {
    private final Map<ResourceKey<?>, IRegistry<?>> registries = new HashMap<>();

    public <T> void add(ResourceKey<IRegistry<T>> key, IRegistry<T> registry) {
        registries.put(key, registry);
    }

    @SuppressWarnings("unchecked")
    public <T> IRegistry<T> d(ResourceKey<? extends IRegistry<T>> key) {
        return (IRegistry<T>) registries.get(key);
    }
}
