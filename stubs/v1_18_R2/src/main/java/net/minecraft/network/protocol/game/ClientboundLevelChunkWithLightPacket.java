// Stand-in for the 1.18.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.protocol.game;

import java.util.BitSet;
import java.util.Map;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.Chunk;
import net.minecraft.world.level.lighting.LightEngine;

/** A whole chunk with its light, known here by the chunk's position and its biomes as they were when it was built. */
public record ClientboundLevelChunkWithLightPacket(int x, int z, Map<Long, String> biomes) implements Packet<Object> {
    public ClientboundLevelChunkWithLightPacket(Chunk chunk, LightEngine light, BitSet skyLight, BitSet blockLight, boolean trustEdges) {
        this(chunk.x, chunk.z, chunk.world.world.biomesIn(chunk.x, chunk.z));
    }
}
