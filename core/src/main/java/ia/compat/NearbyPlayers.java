package ia.compat;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public final class NearbyPlayers {
    /** The radius the version adapters use for chunk and biome updates. */
    public static final int DEFAULT_RADIUS = 35;

    private NearbyPlayers() {
    }

    public static List<Player> getNearby(Location location) {
        return getNearby(location, DEFAULT_RADIUS);
    }

    /**
     * The players of the location's world within radius blocks of it.
     */
    public static List<Player> getNearby(Location location, int radius) {
        List<Player> nearby = new ArrayList<>();
        for (Player player : location.getWorld().getPlayers()) {
            if (player.getLocation().distanceSquared(location) <= (double) radius * radius)
                nearby.add(player);
        }
        return nearby;
    }
}
