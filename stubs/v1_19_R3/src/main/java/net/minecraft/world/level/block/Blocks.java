// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.block;

import org.bukkit.Material;

public final class Blocks {
    private Blocks() {
    }

    public static final Block i = Block.of(Material.GRASS_BLOCK);
}
