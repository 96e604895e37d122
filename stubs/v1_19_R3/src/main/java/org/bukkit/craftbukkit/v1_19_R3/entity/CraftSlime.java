// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_19_R3.entity;

import net.minecraft.world.entity.monster.EntitySlime;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Slime;

import standin.StandInLivingEntity;
import standin.StandInServer;

public class CraftSlime extends StandInLivingEntity implements CraftEntity, Slime {
    private final EntitySlime handle = new EntitySlime(this);

    public CraftSlime(StandInServer server, Location location) {
        super(server, EntityType.SLIME, location);
        // Every slime in this stub starts at size 1, while a slime spawned on the server gets a
        // random size.
        data.set(EntitySlime.ID_SIZE, 1);
    }

    @Override
    public EntitySlime getHandle() {
        return handle;
    }

    @Override
    public int getSize() {
        return (Integer) data.get(EntitySlime.ID_SIZE);
    }
}
