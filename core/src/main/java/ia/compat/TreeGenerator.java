package ia.compat;

import org.bukkit.Location;
import org.bukkit.TreeType;

/**
 * Grows a tree at a location, per server version; W is the version's world class.
 */
public interface TreeGenerator<W> {
    boolean growTreeUnsupported(Location location, W world, TreeType treeType, boolean updateHeightmap);

    boolean growTree(Location location, TreeType type, BlockDataSetter dataSetter, boolean updateHeightmap);
}
