// Stand-in for the 1.17.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.block.state;

import net.minecraft.world.level.block.Block;

import standin.StandInBlockData;

/** A block state. */
public record IBlockData(StandInBlockData data) {
    public boolean isAir() {
        return data.getMaterial().isAir();
    }

    public Block getBlock() {
        return Block.of(data.getMaterial());
    }
}
