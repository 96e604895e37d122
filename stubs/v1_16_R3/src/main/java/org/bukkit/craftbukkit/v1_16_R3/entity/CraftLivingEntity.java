// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_16_R3.entity;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

import standin.StandInLivingEntity;
import standin.StandInServer;

public class CraftLivingEntity extends StandInLivingEntity implements CraftEntity {
    private final net.minecraft.server.v1_16_R3.Entity handle = new net.minecraft.server.v1_16_R3.Entity(this);

    public CraftLivingEntity(StandInServer server, EntityType type, Location location) {
        super(server, type, location);
    }

    @Override
    public net.minecraft.server.v1_16_R3.Entity getHandle() {
        return handle;
    }
}
