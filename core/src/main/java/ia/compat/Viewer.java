package ia.compat;

import org.bukkit.entity.Player;

/**
 * A player watching a client-side entity, with what it should get now.
 */
public class Viewer {
    public final Player player;
    public boolean active = true;
    public boolean inRange = true;
    public boolean metadataDirty = true;

    public Viewer(Player player) {
        this.player = player;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isInRange() {
        return inRange;
    }

    public boolean isMetadataDirty() {
        return metadataDirty;
    }
}
