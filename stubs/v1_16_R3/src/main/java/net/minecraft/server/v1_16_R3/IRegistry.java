// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

/** Values by key. */
public class IRegistry<T> {
    /** The key of the biome registry. */
    public static final ResourceKey<IRegistry<BiomeBase>> ay = new ResourceKey<>("worldgen/biome");
    final Map<MinecraftKey, T> values = new HashMap<>();

    public Optional<T> getOptional(MinecraftKey key) {
        return Optional.ofNullable(values.get(key));
    }
}
