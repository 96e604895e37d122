/*
 * Reads and writes biomes for v1_17_R1. A biome is looked up by namespace and key in a server
 * registry; writers stop when that gives null, otherwise they write the storage cell found by
 * shifting block coordinates right by 2 and mark the chunk dirty, and the list writers resend each
 * touched chunk once after all writes. Resending sends an unload packet and then a map-chunk
 * packet built from the chunk alone, through the connection read from the server player's b field.
 */
package ia.compat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.core.IRegistry;
import net.minecraft.network.protocol.game.PacketPlayOutMapChunk;
import net.minecraft.network.protocol.game.PacketPlayOutUnloadChunk;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.chunk.BiomeStorage;
import net.minecraft.world.level.chunk.Chunk;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_17_R1.CraftChunk;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * T is CraftChunk, so the typed sendChunkUpdate overload takes the CraftBukkit chunk directly.
 */
@VersionedImplementation(type = BiomeHandler.class, version = Version.v1_17_R1)
public class BiomeHandlerV117R1 implements BiomeHandler<CraftChunk> {
    HashMap<String, ResourceKey<BiomeBase>> biomeKeys;
    HashMap<String, BiomeBase> biomeCache;
    public BiomeHandlerV117R1() {
        biomeKeys = new HashMap<>();
        biomeCache = new HashMap<>();
    }

    @Override
    @Deprecated
    public void setBiomeColor(String namespace, String key, Color color) {
    }

    @Override
    public Object resolveBiome(String namespace, String key) {
        // Reads the registry that the server's l field gives for IRegistry.aO and looks up the
        // identifier built from both parts, such as minecraft and plains.
        Optional<BiomeBase> biome = MinecraftServer.getServer().l.c(IRegistry.aO).get().getOptional(new MinecraftKey(namespace, key));
        if(biome.isPresent()) {
            return biome.get();
        }
        // An unknown identifier gives null, which the writers below treat as nothing to do.
        return null;
    }

    @Override
    public Object getBiome2(Block block) {
        Chunk mc = ((CraftChunk)block.getChunk()).getHandle();
        // Reads the cell holding the block, four blocks per cell on each axis: block (-1, 0, 8)
        // reads cell (-1, 0, 2); a null handle gives null.
        if(mc != null)
            return mc.getBiomeIndex().getBiome(block.getX()>>2, block.getY()>>2, block.getZ()>>2);
        return null;
    }

    @Override
    public void setBiome2(Block block, String namespaceName, String biomeName) {
        // Passes refresh as true, so a successful write is resent at once.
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
        // An unknown biome changes nothing.
        if(biomeBase == null) return;
        // With a null handle nothing is written, yet refresh still resends the chunk.
        if (mc != null) {
            BiomeStorage vb = mc.getBiomeIndex();
            vb.setBiome(location.getBlockX() >> 2, location.getBlockY() >> 2, location.getBlockZ() >> 2, biomeBase);
            // Flags the chunk as changed so the new biome is saved with it.
            mc.markDirty();
        }
        if(refresh) refreshChunk(location);
    }

    @Override
    public void setLocationBiomes(List<Location> locations, String namespaceName, String biomeName){
        // An empty list returns early.
        if(locations.size() == 0) return;

        BiomeBase biomeBase = (BiomeBase)resolveBiome(namespaceName, biomeName);
        if(biomeBase == null) return;
        // Each chunk that holds a location is resent once, as setBlockBiomes does, after every
        // location is written.
        List<Chunk> handledChunks = new ArrayList<>();
        // Keeps one location per new chunk, since refreshChunk needs a Location to find and resend
        // the chunk.
        List<Location> resends = new ArrayList<>();
        for (Location location : locations) {
            Chunk mc = ((CraftChunk) location.getChunk()).getHandle();
            if (mc != null) {
                BiomeStorage vb = mc.getBiomeIndex();
                vb.setBiome(location.getBlockX() >> 2, location.getBlockY() >> 2, location.getBlockZ() >> 2, biomeBase);
                mc.markDirty();
            }
            // ArrayList.contains also matches a null handle, so it too is recorded once.
            if(!handledChunks.contains(mc)) {
                handledChunks.add(mc);
                resends.add(location);
            }
        }
        resends.forEach(this::refreshChunk);
    }

    @Override
    public void setBlockBiomes(List<Block> blocks, String namespaceName, String biomeName){
        if(blocks.size() == 0) return;

        BiomeBase biomeBase = (BiomeBase)resolveBiome(namespaceName, biomeName);
        if(biomeBase == null) return;
        // Tracks the chunks to resend, so each chunk is sent once per call however many blocks
        // share it, after every block is written.
        List<Chunk> handledChunks = new ArrayList<>();
        // Locations are picked in first-seen chunk order: blocks in chunks A, B, A give two
        // resends, A then B.
        List<Location> resends = new ArrayList<>();
        for (Block block : blocks) {
            Chunk mc = ((CraftChunk) block.getChunk()).getHandle();
            if (mc != null) {
                BiomeStorage vb = mc.getBiomeIndex();
                vb.setBiome(block.getX() >> 2, block.getY() >> 2, block.getZ() >> 2, biomeBase);
                mc.markDirty();
            }
            if(!handledChunks.contains(mc)) {
                handledChunks.add(mc);
                resends.add(block.getLocation());
            }
        }
        // Runs after the loop, so every block of this call is already written when each chunk is
        // sent.
        resends.forEach(this::refreshChunk);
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
        // Unload goes first so the client discards its copy before the map-chunk packet brings the
        // updated chunk.
        PacketPlayOutUnloadChunk packet = new PacketPlayOutUnloadChunk(minecraftChunk.getX(), minecraftChunk.getZ());
        PacketPlayOutMapChunk packet2 = new PacketPlayOutMapChunk(minecraftChunk.getHandle());

        // Only players that NearbyPlayers.getNearby returns for this location and DEFAULT_RADIUS
        // get the packets.
        for(org.bukkit.entity.Player player : NearbyPlayers.getNearby(location, NearbyPlayers.DEFAULT_RADIUS)) {
            PlayerConnection connection = ((CraftPlayer) player).getHandle().b;
            connection.sendPacket(packet);
            connection.sendPacket(packet2);
        }
    }

    @Override
    public void sendChunkTo(org.bukkit.Chunk chunk, Player player) {
        // Same unload-then-map pair, sent to this one player only with no distance check.
        PacketPlayOutUnloadChunk packet = new PacketPlayOutUnloadChunk(chunk.getX(), chunk.getZ());
        PacketPlayOutMapChunk packet2 = new PacketPlayOutMapChunk(((CraftChunk)chunk).getHandle());
        PlayerConnection connection = ((CraftPlayer) player).getHandle().b;
        connection.sendPacket(packet);
        connection.sendPacket(packet2);
    }
}
