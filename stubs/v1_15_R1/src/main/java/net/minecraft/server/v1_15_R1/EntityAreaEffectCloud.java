// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

import standin.StandInEntity;

/** An area effect cloud made by the server but not added to its world: no one tracks it. */
public class EntityAreaEffectCloud extends Entity {
    public int duration;
    public int waitTime;

    public EntityAreaEffectCloud(World world, double x, double y, double z) {
        super(new StandInEntity(world.world.getStandInServer(), EntityType.AREA_EFFECT_CLOUD, new Location(world.world, x, y, z)));
        bukkit().height = 0.5;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setWaitTime(int waitTime) {
        this.waitTime = waitTime;
    }

    public void setRadius(float radius) {
        bukkit().data.set("radius", radius);
    }

    public void setColor(int color) {
        bukkit().data.set("color", color);
    }
}
