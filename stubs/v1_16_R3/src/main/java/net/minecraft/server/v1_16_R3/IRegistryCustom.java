// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import java.util.Locale;

import org.bukkit.block.Biome;

/** The server's registries; the biome registry holds the vanilla biomes. */
public class IRegistryCustom {
    private final IRegistry<BiomeBase> biomes = new IRegistry<>();

    IRegistryCustom() {
        for (Biome biome : Biome.values()) {
            MinecraftKey key = new MinecraftKey("minecraft", biome.name().toLowerCase(Locale.ROOT));
            if (biome != Biome.CUSTOM)
                biomes.values.put(key, new BiomeBase(key.toString()));
        }
    }

    @SuppressWarnings("unchecked")
    public <E> IRegistry<E> b(ResourceKey<? extends IRegistry<E>> key) {
        return key.equals(IRegistry.ay) ? (IRegistry<E>) biomes : null;
    }
}
