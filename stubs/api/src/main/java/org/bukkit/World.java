// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit;

import java.io.File;
import java.util.List;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

/**
 * Declares only part of Bukkit's World methods, so code calling any other one will not compile
 * against this stub.
 */
public interface World {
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
}
