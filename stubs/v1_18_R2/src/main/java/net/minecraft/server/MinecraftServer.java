// Stand-in for the 1.18.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.IRegistry;
import net.minecraft.core.IRegistryCustom;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.world.level.biome.BiomeBase;

import org.bukkit.block.Biome;

public class MinecraftServer {
    private static final MinecraftServer server = new MinecraftServer();

    /** The registries; the biome registry holds the biomes Bukkit names. */
    public final IRegistryCustom Q;

    private MinecraftServer() {
        Map<MinecraftKey, BiomeBase> biomes = new HashMap<>();
        for (Biome biome : Biome.values())
            if (biome != Biome.CUSTOM) {
                MinecraftKey key = new MinecraftKey(biome.name().toLowerCase(Locale.ROOT));
                biomes.put(key, new BiomeBase(key.toString()));
            }
        Q = new IRegistryCustom(Map.of(IRegistry.aP, new IRegistry<>(biomes)));
    }

    public static MinecraftServer getServer() {
        return server;
    }
}
