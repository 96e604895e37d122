// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_16_R3;

import net.minecraft.server.v1_16_R3.WorldServer;

import org.bukkit.craftbukkit.v1_16_R3.block.CraftBlock;

import standin.StandInServer;
import standin.StandInWorld;

public class CraftWorld extends StandInWorld {
    private final WorldServer handle = new WorldServer(this);

    public CraftWorld(StandInServer server, String name) {
        super(server, name);
    }

    public WorldServer getHandle() {
        return handle;
    }

    @Override
    public CraftBlock getBlockAt(int x, int y, int z) {
        return new CraftBlock(this, x, y, z);
    }
}
