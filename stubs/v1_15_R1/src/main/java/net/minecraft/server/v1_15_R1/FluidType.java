// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import org.bukkit.Material;

public record FluidType(Material material) {
    /** A fluid tick: the fluid at the position flows into the air below and beside it. */
    void flow(World world, BlockPosition pos) {
        for (EnumDirection d : EnumDirection.values()) {
            int x = pos.getX() + d.getAdjacentX(), y = pos.getY() + d.getAdjacentY(), z = pos.getZ() + d.getAdjacentZ();
            if (d != EnumDirection.UP && world.world.getBlockData(x, y, z).getMaterial().isAir())
                world.world.setType(x, y, z, material);
        }
    }
}
