/*
 * Sets and reads biomes on a v1_18_R2 server through its internal chunk and registry types, then
 * makes nearby clients reload the changed chunks. Each write first turns namespace and key into a
 * Holder through resolveBiome, and stops with nothing changed when that yields null. The biome is
 * written straight into the chunk handle at 4-block cell coordinates. The batch methods collect
 * each distinct chunk so that the refresh runs after all writes. A refresh goes from refreshChunk
 * to sendChunkUpdate, which sends an unload packet and then a full chunk packet to each player
 * that NearbyPlayers returns for the location.
 */
package ia.compat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.core.Holder;
import net.minecraft.core.IRegistry;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.network.protocol.game.PacketPlayOutUnloadChunk;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.chunk.Chunk;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_18_R2.CraftChunk;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer;

@VersionedImplementation(type = BiomeHandler.class, version = Version.v1_18_R2)
public class BiomeAdapter118R2 implements BiomeHandler<CraftChunk> {
    HashMap<String, ResourceKey<BiomeBase>> biomeKeys = new HashMap<>();
    HashMap<String, BiomeBase> biomes = new HashMap<>();

    /**
     * Deprecated and empty: the color is ignored, and nothing changes on the server or on any
     * client.
     */
    @Deprecated
    @Override
    public void setBiomeColor(String namespace, String key, Color color) {

    }

    /**
     * Returns the biome registry entry for namespace:key as a plain Object, or null when the
     * server yields no biome registry or no such biome. Callers cast it to Holder<BiomeBase>.
     */
    @Override
    public Object resolveBiome(String namespace, String key) {
        MinecraftServer.getServer().Q.c(IRegistry.aP).get().b(new MinecraftKey(namespace, key));
        Optional<IRegistry<BiomeBase>> biomeRegistry = MinecraftServer.getServer().Q.c(IRegistry.aP);
        // The ResourceKey is built from the biome registry key and namespace:key, so minecraft and
        // plains give minecraft:plains. An empty Optional for the registry gives null instead of a
        // holder.
        return biomeRegistry.isPresent() ? biomeRegistry.get().c(ResourceKey.a(IRegistry.aP, new MinecraftKey(namespace, key))) : null;
    }


    /**
     * Reads the biome stored for the 4x4x4 cell that holds the block, found by shifting each block
     * coordinate right by two. Block (13, 70, -1) reads cell (3, 17, -1), since the arithmetic
     * shift rounds negative values down. Returns null when the chunk has no handle.
     */
    @Deprecated
    @Override
    public Object getBiome2(Block block) {
        org.bukkit.craftbukkit.v1_18_R2.CraftChunk craftChunk = (org.bukkit.craftbukkit.v1_18_R2.CraftChunk) block.getChunk();
        Chunk nmsChunk = craftChunk.getHandle();
        if (nmsChunk != null) {
            return nmsChunk.D().getNoiseBiome(block.getX() >> 2, block.getY() >> 2, block.getZ() >> 2);
        }
        return null;
    }

    /**
     * Takes the same path as setLocationBiome: the block's location goes to setBiomeAt with
     * refreshNow true.
     */
    @Override
    public void setBiome2(Block block, String namespace, String key) {
        setBiomeAt(block.getLocation(), namespace, key, true);
    }

    @Override
    public void setLocationBiome(Location location, String namespace, String key) {
        setBiomeAt(location, namespace, key, true);
    }

    /**
     * The chunk comes from the location, so the write and the refresh use the same chunk. With
     * refreshNow false the chunk is written but not sent, and the caller can later send it through
     * refreshChunk.
     */
    @Override
    public void setBiomeAt(Location location, String namespace, String key, boolean refreshNow) {
        org.bukkit.craftbukkit.v1_18_R2.CraftChunk craftChunk = (org.bukkit.craftbukkit.v1_18_R2.CraftChunk) location.getChunk();
        Chunk nmsChunk = craftChunk.getHandle();
        final Holder<BiomeBase> holder = (Holder<BiomeBase>) resolveBiome(namespace, key);
        // An unresolved biome stops here, so nothing is written or refreshed.
        if (holder == null){
            return;
        }
        // With no chunk handle the write and a(true) are skipped, but refreshNow still sends the
        // chunk.
        if (nmsChunk != null) {
            nmsChunk.setBiome(location.getBlockX() >> 2, location.getBlockY() >> 2, location.getBlockZ() >> 2, holder);
            nmsChunk.a(true);
        }
        if (refreshNow){
            refreshChunk(location);
        }
    }

    /**
     * An empty list returns before the registry is queried.
     */
    @Override
    public void setLocationBiomes(List<Location> locations, String namespace, String key) {
        if (locations.size() == 0){
            return;
        }

        final Holder<BiomeBase> holder = (Holder<BiomeBase>) resolveBiome(namespace, key);
        if (holder == null){
            return;
        }
        // Each distinct chunk is resent once, as setBlockBiomes does, after every location is
        // written.
        List<Chunk> chunks = new ArrayList<>();
        List<Location> resends = new ArrayList<>();
        for (Location location:locations){
            org.bukkit.craftbukkit.v1_18_R2.CraftChunk craftChunk = (org.bukkit.craftbukkit.v1_18_R2.CraftChunk) location.getChunk();
            Chunk nmsChunk = craftChunk.getHandle();
            if (nmsChunk != null) {
                nmsChunk.setBiome(location.getBlockX() >> 2, location.getBlockY() >> 2, location.getBlockZ() >> 2, holder);
                nmsChunk.a(true);
            }
            // Duplicates are found with List.contains, which scans the list, so a batch of n
            // locations in m chunks costs up to n times m comparisons. The first location seen in
            // each chunk is kept and becomes the centre for choosing players. Locations A and B in
            // one chunk and C in another give two refreshes, at A and at C.
            if (!chunks.contains(nmsChunk)){
                chunks.add(nmsChunk);
                resends.add(location);
            }
        }
        // Running the refreshes after the loop means each chunk packet is built from a chunk that
        // already holds all of this batch's writes.
        resends.forEach(this::refreshChunk);
    }

    @Override
    public void setBlockBiomes(List<Block> blocks, String namespace, String key) {
        if (blocks.size() == 0){
            return;
        }

        final Holder<BiomeBase> holder = (Holder<BiomeBase>) resolveBiome(namespace, key);
        if (holder == null){
            return;
        }
        // Holds the chunks to resend in this call. Each distinct chunk is resent once, near the
        // first block that falls in it, after every block is written.
        List<Chunk> chunks = new ArrayList<>();
        List<Location> resends = new ArrayList<>();
        for (Block block:blocks){
            org.bukkit.craftbukkit.v1_18_R2.CraftChunk craftChunk = (org.bukkit.craftbukkit.v1_18_R2.CraftChunk) block.getChunk();
            Chunk nmsChunk = craftChunk.getHandle();
            if (nmsChunk != null) {
                // Blocks use getX, getY and getZ shifted right by two, which gives the same cells
                // as the location path.
                nmsChunk.setBiome(block.getX() >> 2, block.getY() >> 2, block.getZ() >> 2, holder);
                nmsChunk.a(true);
            }
            if (!chunks.contains(nmsChunk)){
                chunks.add(nmsChunk);
                resends.add(block.getLocation());
            }
        }
        resends.forEach(this::refreshChunk);
    }

    /**
     * The location's own chunk is sent, and the same location decides which players receive it.
     */
    @Override
    public void refreshChunk(Location location) {
        sendChunkUpdate((org.bukkit.craftbukkit.v1_18_R2.CraftChunk) location.getChunk(), location);
    }

    /**
     * Casts any Bukkit chunk to CraftChunk and passes it to the typed overload. A chunk of another
     * type fails the cast with ClassCastException.
     */
    @Override
    public void sendChunkUpdate(org.bukkit.Chunk chunk, Location nearbyLocation) {
        sendChunkUpdate((CraftChunk) chunk, nearbyLocation);
    }

    /**
     * Both packets are built once and shared by every recipient. They go only to the players that
     * NearbyPlayers returns within DEFAULT_RADIUS of the location.
     */
    @Override
    public void sendChunkUpdate(org.bukkit.craftbukkit.v1_18_R2.CraftChunk chunk, Location location) {

        PacketPlayOutUnloadChunk unloadPacket = new PacketPlayOutUnloadChunk(chunk.getX(),chunk.getZ());
        ClientboundLevelChunkWithLightPacket chunkPacket = new ClientboundLevelChunkWithLightPacket(chunk.getHandle(), chunk.getHandle().D().l_(),null,null,true);

        List<org.bukkit.entity.Player> players = NearbyPlayers.getNearby(location, NearbyPlayers.DEFAULT_RADIUS);
        for (org.bukkit.entity.Player player : players) {
            PlayerConnection connection = ((CraftPlayer) player).getHandle().b;
            // The unload packet goes before the chunk packet on each connection, so the client
            // drops its copy before it receives the new one.
            connection.a(unloadPacket);
            connection.a(chunkPacket);
        }
    }

    /**
     * Sends the chunk packet to one player with no unload packet before it, and does nothing when
     * the player's connection is null or disconnected.
     */
    @Override
    public void sendChunkTo(org.bukkit.Chunk chunk, org.bukkit.entity.Player player) {
        Chunk nmsChunk = ((CraftChunk)chunk).getHandle();
        PlayerConnection connection = ((CraftPlayer)player).getHandle().b;
        if (connection != null && !connection.isDisconnected()) {
            ClientboundLevelChunkWithLightPacket chunkPacket = new ClientboundLevelChunkWithLightPacket(nmsChunk,nmsChunk.D().K().n(),null,null,true);
            connection.a(chunkPacket);
        }
    }
}
