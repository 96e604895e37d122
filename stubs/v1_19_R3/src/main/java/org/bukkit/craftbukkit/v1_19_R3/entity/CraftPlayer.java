// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_19_R3.entity;

import net.minecraft.server.level.EntityPlayer;

import org.bukkit.Location;

import standin.StandInPlayer;
import standin.StandInServer;

public class CraftPlayer extends StandInPlayer implements CraftEntity {
    private final EntityPlayer handle = new EntityPlayer(this);

    public CraftPlayer(StandInServer server, String name, Location location) {
        super(server, name, location);
    }

    @Override
    public EntityPlayer getHandle() {
        return handle;
    }
}
