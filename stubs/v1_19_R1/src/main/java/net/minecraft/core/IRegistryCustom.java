// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** The server's registries, by their keys. */
public class IRegistryCustom {
    private final Map<String, IRegistry<?>> registries = new HashMap<>();

    public <E> void register(ResourceKey<IRegistry<E>> key, IRegistry<E> registry) {
        registries.put(key.location().toString(), registry);
    }

    @SuppressWarnings("unchecked")
    public <E> Optional<IRegistry<E>> c(ResourceKey<IRegistry<E>> key) {
        return Optional.ofNullable((IRegistry<E>) registries.get(key.location().toString()));
    }
}
