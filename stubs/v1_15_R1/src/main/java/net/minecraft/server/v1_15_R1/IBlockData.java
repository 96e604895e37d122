// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import java.util.Set;

import org.bukkit.Material;

import standin.StandInBlockData;

/** A block state. */
public record IBlockData(StandInBlockData data) {
    private static final Set<Material> PLANTS = Set.of(Material.GRASS, Material.FERN, Material.DANDELION, Material.POPPY, Material.OAK_SAPLING, Material.DEAD_BUSH);

    public boolean isAir() {
        return data.getMaterial().isAir();
    }

    public Block getBlock() {
        return Block.of(data.getMaterial());
    }

    /** The state with the property set to the value. */
    public <T> IBlockData set(IBlockState<T> property, T value) {
        return new IBlockData(data.with(property.name(), String.valueOf(value)));
    }

    /** Updates the neighbours' shapes: a plant next to this position that is left above air breaks. */
    public void a(GeneratorAccess access, BlockPosition pos, int flags) {
        standin.StandInWorld world = ((World) access).world;
        for (EnumDirection d : EnumDirection.values()) {
            int x = pos.getX() + d.getAdjacentX(), y = pos.getY() + d.getAdjacentY(), z = pos.getZ() + d.getAdjacentZ();
            if (PLANTS.contains(world.getBlockData(x, y, z).getMaterial()) && world.getBlockData(x, y - 1, z).getMaterial().isAir())
                world.setType(x, y, z, Material.AIR);
        }
    }
}
