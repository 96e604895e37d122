// Stand-in for the 1.18.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.entity.monster;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.world.entity.Entity;

import standin.StandInEntity;

public class EntitySlime extends Entity {
    private static final DataWatcherObject<Integer> ID_SIZE = new DataWatcherObject<>(16);

    public EntitySlime(StandInEntity bukkit) {
        super(bukkit);
    }

    /** Its size, as its data watcher holds it; 1 until set. */
    public int getSize() {
        return (Integer) bukkit().data.values.getOrDefault(ID_SIZE, 1);
    }
}
