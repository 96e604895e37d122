// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Material;

import standin.StandInBlockData;

/** A block state. */
public record IBlockData(StandInBlockData data) {
    /** Air. */
    public boolean h() {
        return data.getMaterial().isAir();
    }

    /** Its kind of block. */
    public Block b() {
        return Block.of(data.getMaterial());
    }

    /** Its material. */
    public Material d() {
        return Material.of(data.getMaterial());
    }
}
