// Stand-in for the 1.17.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.entity;

import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.world.level.World;
import net.minecraft.world.phys.AxisAlignedBB;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_17_R1.CraftWorld;

import standin.StandInEntity;

/** A server entity: the Bukkit entity it stands behind holds its state. */
public class Entity {
    private final StandInEntity bukkit;
    /** Its world. */
    public final World t;

    public Entity(StandInEntity bukkit) {
        this(bukkit, ((CraftWorld) bukkit.getWorld()).getHandle());
    }

    protected Entity(StandInEntity bukkit, World world) {
        this.bukkit = bukkit;
        this.t = world;
    }

    public StandInEntity bukkit() {
        return bukkit;
    }

    public int getId() {
        return bukkit.getEntityId();
    }

    public DataWatcher getDataWatcher() {
        return new DataWatcher(bukkit.data);
    }

    /** Its collision box. */
    public AxisAlignedBB getBoundingBox() {
        double x = bukkit.getLocation().getX(), y = bukkit.getLocation().getY(), z = bukkit.getLocation().getZ();
        double half = bukkit.width / 2;
        return new AxisAlignedBB(x - half, y, z - half, x + half, y + bukkit.height, z + half);
    }

    public void setNoGravity(boolean noGravity) {
        bukkit.data.set("no_gravity", noGravity);
    }

    /** Moves it to the position. */
    public void setPosition(double x, double y, double z) {
        bukkit.teleport(new Location(bukkit.getWorld(), x, y, z));
    }
}
