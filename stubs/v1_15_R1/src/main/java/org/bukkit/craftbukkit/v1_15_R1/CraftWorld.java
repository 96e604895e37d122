// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_15_R1;

import net.minecraft.server.v1_15_R1.WorldServer;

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
}
