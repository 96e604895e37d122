// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.resources;

import net.minecraft.core.IRegistry;

/** The key of an entry of a registry: the registry's name and the entry's. */
public record ResourceKey<T>(MinecraftKey registry, MinecraftKey location) {
    /** The key of a registry. */
    public static <T> ResourceKey<IRegistry<T>> a(MinecraftKey registryName) {
        return new ResourceKey<>(new MinecraftKey("root"), registryName);
    }

    /** The key of an entry of the registry. */
    public static <T> ResourceKey<T> a(ResourceKey<? extends IRegistry<T>> registry, MinecraftKey location) {
        return new ResourceKey<>(registry.location(), location);
    }
}
