// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import standin.StandInBlockData;

/** A block state. */
public record IBlockData(StandInBlockData data) {
    public boolean isAir() {
        return data.getMaterial().isAir();
    }

    public Block getBlock() {
        return Block.of(data.getMaterial());
    }

    public Material getMaterial() {
        return Material.of(data.getMaterial());
    }
}
