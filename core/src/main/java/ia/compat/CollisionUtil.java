/*
 * Static entry point for collision queries that forwards each call to a BlockScanner obtained once
 * from ImplLoader. The shared instance is created on the first call. The length-based ray traces
 * build an end point from the start location's facing direction before delegating.
 */
package ia.compat;

import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public final class CollisionUtil {
    private static CollisionUtil INSTANCE;

    private final BlockScanner<?,?> adapter;

    CollisionUtil() {
        this.adapter = ImplLoader.load(BlockScanner.class);
    }

    private static CollisionUtil getInstance() {
        // Created on first use, so ImplLoader is not consulted until a query runs.
        if (INSTANCE == null) INSTANCE = new CollisionUtil();
        return INSTANCE;
    }

    public static Vector rayTrace(Location from, Location to) {
        return rayTraceBetween(from, to, true);
    }

    public static Vector rayTraceBetween(Location from, Location to, boolean fullBlockCollision) {
        return getInstance().adapter.rayTrace2(from, to, fullBlockCollision);
    }

    public static Vector rayTrace(Location from, double length) {
        return rayTrace(from, length, true);
    }

    public static Vector rayTrace(Location from, double length, boolean fullBlockCollision) {
        Location to = from.clone();
        // Clones first so the caller's location is not moved. For example, facing +X with length 5
        // from (0, 64, 0) gives an end point of (5, 64, 0).
        to.add(from.getDirection().normalize().multiply(length));

        return rayTraceBetween(from, to, fullBlockCollision);
    }

    public static BlockScanResult checkBlocks(Entity entity, HashSet materialsToCheck) {
        return getInstance().adapter.checkExpandedBox(entity, materialsToCheck);
    }

}
