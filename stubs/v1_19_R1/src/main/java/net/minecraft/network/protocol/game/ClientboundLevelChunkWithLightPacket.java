// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.protocol.game;

import java.util.BitSet;
import java.util.Map;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.chunk.Chunk;
import net.minecraft.world.level.lighting.LightEngine;

/** A whole chunk with its light, sent to a client; its biomes are those of the chunk when it was built. */
public class ClientboundLevelChunkWithLightPacket implements Packet<Object> {
    public final int x;
    public final int z;
    public final Map<Long, String> biomes;

    public ClientboundLevelChunkWithLightPacket(Chunk chunk, LightEngine light, BitSet skyLight, BitSet blockLight, boolean trustEdges) {
        x = chunk.getBukkitChunk().getX();
        z = chunk.getBukkitChunk().getZ();
        biomes = chunk.getBukkitChunk().getStandInWorld().biomesIn(x, z);
    }
}
