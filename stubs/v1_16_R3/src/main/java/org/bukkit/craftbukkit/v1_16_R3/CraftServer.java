// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_16_R3;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.EntityType;

import standin.StandInChunk;
import standin.StandInEntity;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

public class CraftServer extends StandInServer {
    @Override
    protected StandInWorld newWorld(String name) {
        return new CraftWorld(this, name);
    }

    @Override
    protected StandInChunk newChunk(StandInWorld world, int x, int z) {
        return new CraftChunk((CraftWorld) world, x, z);
    }

    @Override
    protected StandInPlayer newPlayer(String name, Location at) {
        return new CraftPlayer(this, name, at);
    }

    /**
     * Every entity type becomes a CraftLivingEntity here, unlike CraftBukkit, which picks a
     * wrapper class for each entity type.
     */
    @Override
    protected StandInEntity newEntity(EntityType type, Location at) {
        return new CraftLivingEntity(this, type, at);
    }
}
