// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_19_R1;

import net.minecraft.server.level.WorldServer;

import standin.StandInServer;
import standin.StandInWorld;

public class CraftWorld extends StandInWorld {
    private final WorldServer handle = new WorldServer(this);

    public CraftWorld(StandInServer server, String name) {
        super(server, name);
        minHeight = -64;
        maxHeight = 320;
    }

    public WorldServer getHandle() {
        return handle;
    }
}
