// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

import standin.StandInEntity;

/** An armor stand made by the server and not added to its world. */
public class EntityArmorStand extends Entity {
    public Vector3f headPose = new Vector3f(0, 0, 0);
    public float headRotation;
    public float bodyYaw;

    public EntityArmorStand(World world, double x, double y, double z) {
        super(new StandInEntity(world.world.getStandInServer(), EntityType.ARMOR_STAND, new Location(world.world, x, y, z)));
        bukkit().width = 0.5;
        bukkit().height = 1.975;
    }

    public void setBasePlate(boolean basePlate) {
        getDataWatcher().set("base_plate", basePlate);
    }

    public void setMarker(boolean marker) {
        getDataWatcher().set("marker", marker);
    }

    public void setHeadRotation(float yaw) {
        headRotation = yaw;
    }

    /** Sets the body's yaw. */
    public void n(float yaw) {
        bodyYaw = yaw;
    }

    public void setHeadPose(Vector3f pose) {
        headPose = pose;
        getDataWatcher().set("head_pose", pose);
    }
}
