// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_19_R1.entity;

import net.minecraft.world.entity.projectile.EntityFishingHook;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.FishHook;

import standin.StandInEntity;
import standin.StandInServer;

public class CraftFishHook extends StandInEntity implements CraftEntity, FishHook {
    private final EntityFishingHook handle = new EntityFishingHook(this);

    public CraftFishHook(StandInServer server, Location location) {
        super(server, EntityType.FISHING_HOOK, location);
    }

    @Override
    public EntityFishingHook getHandle() {
        return handle;
    }
}
