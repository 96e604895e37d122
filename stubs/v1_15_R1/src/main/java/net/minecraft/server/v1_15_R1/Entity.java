// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_15_R1.CraftWorld;

import standin.StandInEntity;

/** A server entity: the Bukkit entity it stands behind holds its state. */
public class Entity {
    private final StandInEntity bukkit;
    public World world;
    public int ticksLived;
    public float headYaw;
    public final List<Entity> passengers = new ArrayList<>();

    public Entity(StandInEntity bukkit) {
        this.bukkit = bukkit;
        world = ((CraftWorld) bukkit.getWorld()).getHandle();
    }

    public StandInEntity bukkit() {
        return bukkit;
    }

    public World getWorld() {
        return world;
    }

    public int getId() {
        return bukkit.getEntityId();
    }

    public DataWatcher getDataWatcher() {
        return new DataWatcher(bukkit.data);
    }

    public Vec3D getPositionVector() {
        Location at = bukkit.getLocation();
        return new Vec3D(at.getX(), at.getY(), at.getZ());
    }

    public AxisAlignedBB getBoundingBox() {
        Vec3D at = getPositionVector();
        double half = bukkit.width / 2;
        return new AxisAlignedBB(at.x - half, at.y, at.z - half, at.x + half, at.y + bukkit.height, at.z + half);
    }

    /** The height at which a passenger rides it. */
    public double aS() {
        return bukkit.height * 0.75;
    }

    /** Sets one bit of its flags byte. */
    public void setFlag(int flag, boolean on) {
        byte flags = (byte) bukkit.data.values.getOrDefault("flags", (byte) 0);
        bukkit.data.set("flags", (byte) (on ? flags | 1 << flag : flags & ~(1 << flag)));
    }

    public void setInvisible(boolean invisible) {
        setFlag(5, invisible);
    }

    public void setNoGravity(boolean noGravity) {
        bukkit.data.set("no_gravity", noGravity);
    }

    public void setCustomNameVisible(boolean visible) {
        bukkit.data.set("custom_name_visible", visible);
    }

    public void setHeadRotation(float yaw) {
        headYaw = yaw;
    }
}
