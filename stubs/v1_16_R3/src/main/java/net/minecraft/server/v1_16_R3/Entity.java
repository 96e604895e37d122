// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;

import standin.StandInEntity;

/** A server entity: the Bukkit entity it stands behind holds its place and its synced values. */
public class Entity {
    private final StandInEntity bukkit;
    public final World world;
    private final DataWatcher dataWatcher;
    public final List<Entity> passengers = new ArrayList<>();
    public int ticksLived;
    /** The players that used a hand on it, in order. */
    public final List<EntityPlayer> interactedBy = new ArrayList<>();

    public Entity(StandInEntity bukkit) {
        this.bukkit = bukkit;
        world = ((CraftWorld) bukkit.getWorld()).getHandle();
        dataWatcher = new DataWatcher(bukkit.data);
    }

    public StandInEntity bukkit() {
        return bukkit;
    }

    public int getId() {
        return bukkit.getEntityId();
    }

    public World getWorld() {
        return world;
    }

    public DataWatcher getDataWatcher() {
        return dataWatcher;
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

    /** Sets or clears one bit of its flag byte. */
    public void setFlag(int bit, boolean on) {
        Object flags = dataWatcher.get("flags");
        byte value = flags == null ? 0 : (Byte) flags;
        dataWatcher.set("flags", (byte) (on ? value | 1 << bit : value & ~(1 << bit)));
    }

    public void setInvisible(boolean invisible) {
        setFlag(5, invisible);
    }

    public void setNoGravity(boolean noGravity) {
        dataWatcher.set("no_gravity", noGravity);
    }

    public void setCustomNameVisible(boolean visible) {
        dataWatcher.set("custom_name_visible", visible);
    }

    /** How far above it a passenger sits. */
    public double bc() {
        return bukkit.height * 0.75;
    }
}
