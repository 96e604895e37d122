// Stand-in for the 1.17.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.entity.monster;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.world.entity.Entity;

import standin.StandInEntity;

public class EntitySlime extends Entity {
    /** The key of its size. */
    private static final DataWatcherObject<Integer> bU = new DataWatcherObject<>(16);

    public EntitySlime(StandInEntity bukkit) {
        super(bukkit);
    }

    /** Its size, 1 until one is set. */
    public int getSize() {
        Integer size = (Integer) bukkit().data.get(bU);
        return size == null ? 1 : size;
    }
}
