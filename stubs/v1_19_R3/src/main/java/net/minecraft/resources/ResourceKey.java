// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.resources;

import net.minecraft.core.IRegistry;

/** The key of an entry of a registry. */
public final class ResourceKey<T> {
    private final MinecraftKey location;

    public ResourceKey(MinecraftKey location) {
        this.location = location;
    }

    public static <T> ResourceKey<T> a(ResourceKey<? extends IRegistry<T>> registry, MinecraftKey location) {
        return new ResourceKey<>(location);
    }

    public MinecraftKey a() {
        return location;
    }
}
