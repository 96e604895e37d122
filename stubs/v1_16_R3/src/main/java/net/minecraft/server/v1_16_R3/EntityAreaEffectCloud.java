// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

import standin.StandInEntity;

/** An area effect cloud made by the server and not added to its world. */
public class EntityAreaEffectCloud extends Entity {
    public int duration = 600;
    public int waitTime = 20;

    public EntityAreaEffectCloud(World world, double x, double y, double z) {
        super(new StandInEntity(world.world.getStandInServer(), EntityType.AREA_EFFECT_CLOUD, new Location(world.world, x, y, z)));
        bukkit().height = 0.5;
        setRadius(3);
    }

    public void setDuration(int ticks) {
        duration = ticks;
    }

    public void setWaitTime(int ticks) {
        waitTime = ticks;
    }

    public void setRadius(float radius) {
        getDataWatcher().set("radius", radius);
        bukkit().width = radius * 2;
    }

    public void setColor(int color) {
        getDataWatcher().set("color", color);
    }
}
