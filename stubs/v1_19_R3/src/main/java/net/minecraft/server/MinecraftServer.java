// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server;

import java.util.Locale;

import net.minecraft.core.IRegistry;
import net.minecraft.core.IRegistryCustom;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.world.level.biome.BiomeBase;

import org.bukkit.block.Biome;

public class MinecraftServer {
    private static final MinecraftServer server = new MinecraftServer();
    private final IRegistryCustom registries = new IRegistryCustom();

    /** Its registries hold the vanilla biomes. */
    private MinecraftServer() {
        IRegistry<BiomeBase> biomes = new IRegistry<>();
        for (Biome biome : Biome.values())
            if (biome != Biome.CUSTOM)
                biomes.register(new MinecraftKey(biome.name().toLowerCase(Locale.ROOT)), new BiomeBase());
        registries.add(Registries.an, biomes);
    }

    public static MinecraftServer getServer() {
        return server;
    }

    /** Its registries. */
    public IRegistryCustom aX() {
        return registries;
    }
}
