// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server;

import java.util.Locale;

import net.minecraft.core.IRegistry;
import net.minecraft.core.IRegistryCustom;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.world.level.biome.BiomeBase;

import org.bukkit.Bukkit;
import org.bukkit.block.Biome;
import org.bukkit.craftbukkit.v1_19_R1.CraftServer;

public class MinecraftServer {
    /** Its registries; the biome registry holds the vanilla biomes. */
    public final IRegistryCustom N = new IRegistryCustom();

    public MinecraftServer() {
        IRegistry<BiomeBase> biomes = new IRegistry<>();
        for (Biome biome : Biome.values()) {
            if (biome != Biome.CUSTOM) {
                MinecraftKey key = new MinecraftKey(biome.name().toLowerCase(Locale.ROOT));
                biomes.register(key, new BiomeBase(key.toString()));
            }
        }
        N.register(IRegistry.aR, biomes);
    }

    public static MinecraftServer getServer() {
        return ((CraftServer) Bukkit.getServer()).getServer();
    }
}
