// Stand-in for the 1.18.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.core;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;

/** The registries of the running game, by their keys. */
public class IRegistryCustom {
    private final Map<ResourceKey<?>, IRegistry<?>> registries;

    public IRegistryCustom(Map<ResourceKey<?>, IRegistry<?>> registries) {
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <E> Optional<IRegistry<E>> c(ResourceKey<? extends IRegistry<E>> key) {
        return Optional.ofNullable((IRegistry<E>) registries.get(key));
    }
}
