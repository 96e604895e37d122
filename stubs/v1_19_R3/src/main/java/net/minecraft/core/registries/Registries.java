// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.core.registries;

import net.minecraft.core.IRegistry;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.BiomeBase;

public final class Registries {
    private Registries() {
    }

    /** The biomes. */
    public static final ResourceKey<IRegistry<BiomeBase>> an = new ResourceKey<>(new MinecraftKey("worldgen/biome"));
}
