// Stand-in for the 1.20.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.entity.monster;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.world.entity.Entity;

import standin.StandInEntity;

public class EntitySlime extends Entity {
    /** The key of its size. */
    public static final DataWatcherObject<Integer> ID_SIZE = new DataWatcherObject<>(16);

    public EntitySlime(StandInEntity bukkit) {
        super(bukkit);
    }
}
