// Stand-in for the 1.20.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.entity;

import net.minecraft.network.syncher.DataWatcher;
import net.minecraft.server.level.PlayerChunkMap;
import net.minecraft.world.level.World;
import net.minecraft.world.phys.AxisAlignedBB;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;

import standin.DataValues;
import standin.StandInEntity;

/** A server entity: the Bukkit entity it stands behind holds its state. */
public class Entity {
    private final StandInEntity bukkit;
    /** The tracker of an entity in the world; Paper's field. */
    public PlayerChunkMap.EntityTracker tracker;

    public Entity(StandInEntity bukkit) {
        this.bukkit = bukkit;
        this.tracker = new PlayerChunkMap.EntityTracker(this);
    }

    public StandInEntity bukkit() {
        return bukkit;
    }

    /** Its world. */
    public World dL() {
        return ((CraftWorld) bukkit.getWorld()).getHandle();
    }

    /** Its id. */
    public int ah() {
        return bukkit.getEntityId();
    }

    /** Its data watcher. */
    public DataWatcher al() {
        return new DataWatcher(bukkit.data);
    }

    /** Its collision box. */
    public AxisAlignedBB cG() {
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
