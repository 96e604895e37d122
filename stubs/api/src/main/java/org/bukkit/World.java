// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public interface World {
    String getName();

    UUID getUID();

    File getWorldFolder();

    Block getBlockAt(int x, int y, int z);

    Chunk getChunkAt(int chunkX, int chunkZ);

    int getMinHeight();

    int getMaxHeight();

    int getHighestBlockYAt(int x, int z, HeightMap heightMap);

    boolean hasStorm();

    List<Player> getPlayers();

    List<Entity> getEntities();

    <T> void playEffect(Location location, Effect effect, T data);

    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data);

    void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch);

    boolean generateTree(Location location, TreeType type);
}
