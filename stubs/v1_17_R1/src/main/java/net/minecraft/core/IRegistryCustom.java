// Stand-in for the 1.17.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.core;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeBase;

import org.bukkit.block.Biome;

/** The registries of the running server: here the biomes, one for each vanilla biome. */
public class IRegistryCustom {
    private final Map<ResourceKey<?>, IRegistry<?>> registries = new HashMap<>();

    public IRegistryCustom() {
        Map<String, BiomeBase> biomes = new HashMap<>();
        for (Biome biome : Biome.values()) {
            String key = "minecraft:" + biome.name().toLowerCase(Locale.ROOT);
            if (biome != Biome.CUSTOM)
                biomes.put(key, new BiomeBase(key));
        }
        registries.put(IRegistry.aO, new IRegistry<>(biomes));
    }

    @SuppressWarnings("unchecked")
    public <E> Optional<IRegistry<E>> c(ResourceKey<? extends IRegistry<E>> key) {
        return Optional.ofNullable((IRegistry<E>) registries.get(key));
    }
}
