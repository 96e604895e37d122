// Stand-in for the 1.18.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.entity;

import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.world.level.World;
import net.minecraft.world.phys.AxisAlignedBB;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_18_R2.CraftWorld;

import standin.StandInEntity;

/** A server entity: the Bukkit entity it stands behind holds its state. */
public class Entity {
    private final StandInEntity bukkit;
    /** Its world. */
    public World s;

    public Entity(StandInEntity bukkit) {
        this.bukkit = bukkit;
        s = ((CraftWorld) bukkit.getWorld()).getHandle();
    }

    public StandInEntity bukkit() {
        return bukkit;
    }

    /** Its world. */
    public World W() {
        return s;
    }

    /** Its id. */
    public int ae() {
        return bukkit.getEntityId();
    }

    /** Its data watcher. */
    public DataWatcher ai() {
        return new DataWatcher(bukkit.data);
    }

    /** Its collision box. */
    public AxisAlignedBB cw() {
        double x = bukkit.getLocation().getX(), y = bukkit.getLocation().getY(), z = bukkit.getLocation().getZ();
        double half = bukkit.width / 2;
        return new AxisAlignedBB(x - half, y, z - half, x + half, y + bukkit.height, z + half);
    }

    /** Sets no gravity. */
    public void e(boolean noGravity) {
        bukkit.data.set("no_gravity", noGravity);
    }

    /** Moves it to the position. */
    public void e(double x, double y, double z) {
        bukkit.teleport(new Location(bukkit.getWorld(), x, y, z));
    }
}
