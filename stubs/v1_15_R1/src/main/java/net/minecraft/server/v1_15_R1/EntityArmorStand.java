// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

import standin.StandInEntity;

/** An armor stand made by the server but not added to its world: no one tracks it. */
public class EntityArmorStand extends Entity {
    public Vector3f headPose = new Vector3f(0, 0, 0);

    public EntityArmorStand(World world, double x, double y, double z) {
        super(new StandInEntity(world.world.getStandInServer(), EntityType.ARMOR_STAND, new Location(world.world, x, y, z)));
    }

    public void setBasePlate(boolean basePlate) {
        bukkit().data.set("base_plate", basePlate);
    }

    public void setMarker(boolean marker) {
        bukkit().data.set("marker", marker);
    }

    public void setHeadPose(Vector3f pose) {
        headPose = pose;
        bukkit().data.set("head_pose", pose);
    }

    /** Sets its body's yaw. */
    public void l(float yaw) {
        Location at = bukkit().getLocation();
        at.setYaw(yaw);
        bukkit().teleport(at);
    }
}
