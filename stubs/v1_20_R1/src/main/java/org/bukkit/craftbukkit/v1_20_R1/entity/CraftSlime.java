// Stand-in for the 1.20.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_20_R1.entity;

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
    }

    @Override
    public EntitySlime getHandle() {
        return handle;
    }

    /** The size its data watcher holds, 1 until one is set. */
    @Override
    public int getSize() {
        Object size = data.get(EntitySlime.ID_SIZE);
        return size == null ? 1 : (Integer) size;
    }
}
