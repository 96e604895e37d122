// Stand-in for the 1.17.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.protocol.game;

import java.util.Map;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.Chunk;

/** A whole chunk, sent to the client, with its biomes as they were when it was built. */
public record PacketPlayOutMapChunk(int x, int z, Map<Long, String> biomes) implements Packet<Object> {
    public PacketPlayOutMapChunk(Chunk chunk) {
        this(chunk.getBukkitChunk().getX(), chunk.getBukkitChunk().getZ(), chunk.getBukkitChunk().getStandInWorld().biomesIn(chunk.getBukkitChunk().getX(), chunk.getBukkitChunk().getZ()));
    }
}
