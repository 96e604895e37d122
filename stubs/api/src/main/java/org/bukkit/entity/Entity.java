// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

public interface Entity {
    int getEntityId();

    UUID getUniqueId();

    EntityType getType();

    Location getLocation();

    World getWorld();

    Server getServer();

    boolean teleport(Location location);

    boolean isValid();

    void remove();
}
