// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.protocol.game;

import java.util.List;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.Chunk;

/** The biomes of the chunks, resent. */
public record ClientboundChunksBiomesPacket(List<Chunk> chunks) implements Packet<Object> {
}
