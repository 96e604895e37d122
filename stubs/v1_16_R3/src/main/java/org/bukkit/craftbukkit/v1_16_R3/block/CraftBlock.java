// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_16_R3.block;

import net.minecraft.server.v1_16_R3.IBlockData;

import standin.StandInBlock;
import standin.StandInWorld;

public class CraftBlock extends StandInBlock {
    public CraftBlock(StandInWorld world, int x, int y, int z) {
        super(world, x, y, z);
    }

    /** Its block state. */
    public IBlockData getNMS() {
        return new IBlockData(getBlockData());
    }
}
