// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;

import standin.StandInEntity;

public class EntityFishingHook extends Entity {
    /** Ticks until a fish bites. */
    public int as;

    public EntityFishingHook(StandInEntity bukkit) {
        super(bukkit);
    }
}
