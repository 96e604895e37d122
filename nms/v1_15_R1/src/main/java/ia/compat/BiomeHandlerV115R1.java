/*
 * Reads and writes biomes in a server chunk's biome storage for v1_15_R1 and makes players reload
 * changed chunks. Each writer finds the storage cell by shifting block coordinates right by 2,
 * sets the resolved biome there and marks the chunk dirty, then resends through refreshChunk or
 * sendChunkUpdate. Resending always sends an unload packet followed by a map-chunk packet, either
 * to the players NearbyPlayers returns for the location or to one given player.
 */
package ia.compat;

import java.util.ArrayList;
import java.util.List;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.server.v1_15_R1.BiomeBase;
import net.minecraft.server.v1_15_R1.BiomeStorage;
import net.minecraft.server.v1_15_R1.Chunk;
import net.minecraft.server.v1_15_R1.PacketPlayOutMapChunk;
import net.minecraft.server.v1_15_R1.PacketPlayOutUnloadChunk;
import net.minecraft.server.v1_15_R1.PlayerConnection;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_15_R1.CraftChunk;
import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * T is CraftChunk, so the typed sendChunkUpdate overload gets the CraftBukkit chunk, whose
 * getHandle gives the server chunk the packets are built from.
 */
@VersionedImplementation(type = BiomeHandler.class, version = Version.v1_15_R1)
public class BiomeHandlerV115R1 implements BiomeHandler<CraftChunk> {
    public BiomeHandlerV115R1(){
    }

    /**
     * The body is empty, so calling it changes nothing.
     */
    @Override
    @Deprecated
    public void setBiomeColor(String namespace, String key, Color color) {
    }

    @Override
    public Object resolveBiome(String namespace, String key) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public Object getBiome2(Block block) {
        Chunk mc = ((CraftChunk)block.getChunk()).getHandle();
        // The shift by 2 picks the biome cell holding the block, four blocks per cell on each
        // axis: block (10, 64, -3) reads cell (2, 16, -1). A null handle returns null.
        if(mc != null)
            return mc.getBiomeIndex().getBiome(block.getX()>>2, block.getY()>>2, block.getZ()>>2);
        return null;
    }

    @Override
    public void setBiome2(Block block, String namespaceName, String biomeName) {
        // Passes refresh as true, so the chunk is resent to nearby players right after the write.
        setBiomeAt(block.getLocation(), namespaceName, biomeName, true);
    }

    @Override
    public void setLocationBiome(Location location, String namespace, String key){
        setBiomeAt(location, namespace, key, true);
    }

    @Override
    public void setBiomeAt(Location location, String namespaceName, String biomeName, boolean refresh) {
        Chunk mc = ((CraftChunk)location.getChunk()).getHandle();
        BiomeBase biomeBase = (BiomeBase)resolveBiome(namespaceName, biomeName);
        // If the handle is null nothing is written, but the refresh below still runs.
        if (mc != null) {
            BiomeStorage vb = mc.getBiomeIndex();
            vb.setBiome(location.getBlockX() >> 2, location.getBlockY()>>2, location.getBlockZ() >> 2, biomeBase);
            // Flags the chunk as changed so the server saves the new biome with it.
            mc.markDirty();
        }
        if(refresh) refreshChunk(location);
    }

    @Override
    public void setLocationBiomes(List<Location> locations, String namespaceName, String biomeName){
        // Returning here also keeps locations.get(0) below from throwing on an empty list.
        if(locations.size() == 0) return;

        // Resolved once and reused for every location.
        BiomeBase biomeBase = (BiomeBase)resolveBiome(namespaceName, biomeName);
        for (Location location : locations) {
            Chunk mc = ((CraftChunk) location.getChunk()).getHandle();
            if (mc != null) {
                BiomeStorage vb = mc.getBiomeIndex();
                vb.setBiome(location.getBlockX() >> 2, location.getBlockY() >> 2, location.getBlockZ() >> 2, biomeBase);
                mc.markDirty();
            }
        }
        // A single resend follows all writes, for the chunk holding the first location.
        refreshChunk(locations.get(0));
    }

    @Override
    public void setBlockBiomes(List<Block> blocks, String namespaceName, String biomeName){
        if(blocks.size() == 0) return;

        BiomeBase biomeBase = (BiomeBase)resolveBiome(namespaceName, biomeName);
        // Chunks already resent in this call; contains is a linear search, so a chunk shared by
        // many blocks is sent once.
        List<Chunk> handledChunks = new ArrayList<>();
        for (Block block : blocks) {
            Chunk mc = ((CraftChunk) block.getChunk()).getHandle();
            if (mc != null) {
                BiomeStorage vb = mc.getBiomeIndex();
                vb.setBiome(block.getX() >> 2, block.getY() >> 2, block.getZ() >> 2, biomeBase);
                mc.markDirty();
            }
            if(!handledChunks.contains(mc)) {
                handledChunks.add(mc);
                sendChunkUpdate((CraftChunk) mc.getBukkitChunk(), block.getLocation());
            }
        }
    }

    @Override
    public void refreshChunk(Location location) {
        sendChunkUpdate((CraftChunk) location.getChunk(), location);
    }

    @Override
    public void sendChunkUpdate(org.bukkit.Chunk bukkitChunk, Location location) {
        sendChunkUpdate(((CraftChunk) bukkitChunk),location);
    }

    // Unloads and resends the chunk to every player near the location
    @Override
    public void sendChunkUpdate(CraftChunk minecraftChunk, Location location) {
        // The unload packet goes first so the client drops its copy before the map-chunk packet
        // delivers the chunk with its new biome data.
        PacketPlayOutUnloadChunk packet = new PacketPlayOutUnloadChunk(minecraftChunk.getX(), minecraftChunk.getZ());
        PacketPlayOutMapChunk packet2 = new PacketPlayOutMapChunk(minecraftChunk.getHandle(), 65535);

        for(org.bukkit.entity.Player player : NearbyPlayers.getNearby(location, NearbyPlayers.DEFAULT_RADIUS)) {
            PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
            connection.sendPacket(packet);
            connection.sendPacket(packet2);
        }
    }

    @Override
    public void sendChunkTo(org.bukkit.Chunk chunk, Player player) {
        // Same packet pair as sendChunkUpdate, but only to the given player, with no distance
        // check.
        PacketPlayOutUnloadChunk packet = new PacketPlayOutUnloadChunk(chunk.getX(), chunk.getZ());
        PacketPlayOutMapChunk packet2 = new PacketPlayOutMapChunk(((CraftChunk)chunk).getHandle(), 65535);
        PlayerConnection connection = ((CraftPlayer) player).getHandle().playerConnection;
        connection.sendPacket(packet);
        connection.sendPacket(packet2);
    }
}
