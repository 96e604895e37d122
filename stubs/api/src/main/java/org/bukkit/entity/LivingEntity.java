// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;

public interface LivingEntity extends Entity {
    Location getEyeLocation();

    double getEyeHeight();

    EntityEquipment getEquipment();
}
