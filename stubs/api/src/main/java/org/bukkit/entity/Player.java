// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.block.data.BlockData;

public interface Player extends HumanEntity, OfflinePlayer {
    void sendBlockChange(Location location, BlockData data);

    void updateInventory();

    boolean isOnline();
}
