// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit;

import java.util.Collection;
import java.util.List;

import org.bukkit.block.data.BlockData;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

public interface Server {
    List<World> getWorlds();

    Collection<? extends Player> getOnlinePlayers();

    BukkitScheduler getScheduler();

    PluginManager getPluginManager();

    BlockData createBlockData(Material material);

    OfflinePlayer getOfflinePlayer(String name);
}
