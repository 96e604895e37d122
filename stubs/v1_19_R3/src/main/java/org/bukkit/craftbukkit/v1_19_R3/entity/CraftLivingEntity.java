// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_19_R3.entity;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

import standin.StandInLivingEntity;
import standin.StandInServer;

public class CraftLivingEntity extends StandInLivingEntity implements CraftEntity {
    private final net.minecraft.world.entity.Entity handle = new net.minecraft.world.entity.Entity(this);

    public CraftLivingEntity(StandInServer server, EntityType type, Location location) {
        super(server, type, location);
    }

    @Override
    public net.minecraft.world.entity.Entity getHandle() {
        return handle;
    }
}
