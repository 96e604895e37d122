// Stand-in for the 1.19.3 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.resources;

import net.minecraft.core.IRegistry;

/** The key of an entry of a registry. */
public record ResourceKey<T>(MinecraftKey registry, MinecraftKey location) {
    public static <T> ResourceKey<T> a(ResourceKey<? extends IRegistry<T>> registry, MinecraftKey location) {
        return new ResourceKey<>(registry.location(), location);
    }
}
