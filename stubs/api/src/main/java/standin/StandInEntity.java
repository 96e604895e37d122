// Stand-in server core (the Minecraft server is a host program, not served): an entity of a world.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;

public class StandInEntity implements Entity {
    public static final double TRACKING_RANGE = 64;
    protected final StandInServer server;
    private final int id;
    private final EntityType type;
    protected Location location;
    /** What the server syncs of this entity to clients, as a data watcher holds it. */
    public final DataValues data = new DataValues();
    /** The size of its collision box. */
    public double width = 0.6;
    public double height = 1.8;

    public StandInEntity(StandInServer server, EntityType type, Location location) {
        this.server = server;
        this.id = server.nextEntityId();
        this.type = type;
        this.location = location.clone();
    }

    @Override
    public int getEntityId() {
        return id;
    }

    @Override
    public EntityType getType() {
        return type;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public StandInWorld getWorld() {
        return (StandInWorld) location.getWorld();
    }

    @Override
    public boolean teleport(Location to) {
        if (to.getWorld() != location.getWorld()) {
            getWorld().entities.remove(this);
            ((StandInWorld) to.getWorld()).entities.add(this);
        }
        location = to.clone();
        return true;
    }

    /** The other online players of its world within tracking range, who see it. */
    public List<StandInPlayer> trackers() {
        List<StandInPlayer> trackers = new ArrayList<>();
        for (Player p : getWorld().getPlayers())
            if (p != this && p.isOnline() && p.getLocation().distanceSquared(location) <= TRACKING_RANGE * TRACKING_RANGE)
                trackers.add((StandInPlayer) p);
        return trackers;
    }

    @Override
    public void remove() {
        getWorld().entities.remove(this);
        server.entities.remove(id);
    }

    @Override
    public String toString() {
        return type + "#" + id;
    }
}
