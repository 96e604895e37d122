// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.entity;

import org.bukkit.GameMode;
import org.bukkit.inventory.PlayerInventory;

public interface HumanEntity extends LivingEntity {
    String getName();

    GameMode getGameMode();

    void setGameMode(GameMode mode);

    PlayerInventory getInventory();
}
