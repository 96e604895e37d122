// Stand-in for the 1.19.3 server internals (CraftBukkit and the Minecraft server, a host program; not served).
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

    /** Its biome registry holds the vanilla biomes. */
    private MinecraftServer() {
        IRegistry<BiomeBase> biomes = registries.d(Registries.al);
        for (Biome biome : Biome.values()) {
            MinecraftKey key = new MinecraftKey("minecraft", biome.name().toLowerCase(Locale.ROOT));
            if (biome != Biome.CUSTOM)
                biomes.register(key, new BiomeBase(key));
        }
    }

    public static MinecraftServer getServer() {
        return server;
    }

    /** Its registries. */
    public IRegistryCustom aW() {
        return registries;
    }
}
