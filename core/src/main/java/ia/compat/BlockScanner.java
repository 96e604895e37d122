/*
 * Declares the collision queries each server-specific adapter implements: block scans over a box
 * between two positions or around an entity, and a ray trace between two locations.
 */
package ia.compat;

import java.util.HashSet;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.util.Vector;

public interface BlockScanner<BlockPosition, NMSEntity> {
    BlockScanResult checkBlocksBetween(NMSEntity entity, BlockPosition lower, BlockPosition upper, HashSet materialsToCheck);
    BlockScanResult checkExpandedBox(Entity entity, HashSet materialsToCheck);
    BlockScanResult checkShrunkBox(Entity entity, HashSet materialsToCheck);
    Vector rayTrace2(Location from, Location to, boolean fullBlockCollision);
}
