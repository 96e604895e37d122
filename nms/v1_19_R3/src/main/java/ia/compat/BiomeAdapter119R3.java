/*
 * Sets and reads biomes on a v1_19_R3 server, getting internal chunks through LegacyChunkAccess
 * and handing changed chunks to k().a.a on the world handle as a list. findBiomeHolder resolves
 * namespace:key to a Holder, or null, and every setter stops with nothing written when it is null.
 * setBiomeAt writes into one chunk section. The list setters write through CraftWorld.setBiome,
 * gather each distinct chunk, and hand the whole list to one k().a.a call. getBiomeKey turns the
 * biome at a block back into a namespace:key string.
 */
package ia.compat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.core.BlockPosition;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.level.biome.BiomeBase;
import net.minecraft.world.level.chunk.Chunk;
import net.minecraft.world.level.chunk.ChunkSection;

import org.bukkit.Color;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_19_R3.CraftChunk;
import org.bukkit.craftbukkit.v1_19_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R3.entity.CraftPlayer;

@VersionedImplementation(type = BiomeHandler.class, version = Version.v1_19_R3)
public class BiomeAdapter119R3 implements BiomeHandler<CraftChunk> {

    /**
     * Deprecated and empty: calling it changes nothing.
     */
    @Deprecated
    @Override
    public void setBiomeColor(String namespace, String key, Color color) {

    }

    @Override
    public Object resolveBiome(String namespace, String key) {
        Holder<BiomeBase> holder = findBiomeHolder(namespace,key);
        return holder;
    }

    /**
     * Queries the biome registry of aX() for namespace:key, so minecraft and plains look up
     * minecraft:plains. An absent entry becomes null rather than an empty Optional.
     */
    public Holder<BiomeBase> findBiomeHolder(String namespace, String key){
        Optional<Holder.c<BiomeBase>> optiHolder = MinecraftServer.getServer().aX().d(net.minecraft.core.registries.Registries.an)
                .b(ResourceKey.a(net.minecraft.core.registries.Registries.an, new MinecraftKey(namespace, key)));
        return optiHolder.orElse(null);
    }


    /**
     * Reads the holder at the full block position through D().v. Returns null when
     * LegacyChunkAccess yields no chunk.
     */
    @Deprecated
    @Override
    public Object getBiome2(Block block) {
        Chunk chunk = LegacyChunkAccess.getNmsChunk(block.getChunk());
        if (chunk != null) {
            return chunk.D().v(new BlockPosition(block.getX(), block.getY(), block.getZ()));
        }
        return null;
    }

    /**
     * Maps the holder at the block to its registry key. For example, a plains biome gives
     * minecraft:plains. The result is null when no chunk is found or the registry returns no key.
     */
    @Override
    public String getBiomeKey(Block block) {
        Chunk chunk = LegacyChunkAccess.getNmsChunk(block.getChunk());
        if (chunk != null) {
            Holder<BiomeBase> holder= chunk.D().v(new BlockPosition(block.getX(), block.getY(), block.getZ()));
            MinecraftKey key = MinecraftServer.getServer().aX().d(Registries.an).b(holder.a());
            if (key ==null){
                return null;
            }
            return key.toString();
        }
        return null;
    }

    /**
     * Delegates with the block's location and refreshNow true.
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
     * Checks the holder first and the world second, so an unknown biome returns even when the
     * location has no world.
     */
    @Override
    public void setBiomeAt(Location location, String namespace, String key, boolean refreshNow) {
        CraftWorld cWorld = (CraftWorld) location.getWorld();
        Holder<BiomeBase> holder = findBiomeHolder(namespace, key);
        if (holder == null){
            return;
        }
        if (cWorld == null){
            return;
        }
        Chunk chunk = LegacyChunkAccess.getNmsChunk(location.getChunk());
        // The section is chosen from the block Y, and the 4x4x4 cell within it from the location.
        ChunkSection cSection = chunk.b(chunk.e(location.getBlockY()));
        // Each coordinate is shifted right by two to get a cell, then masked with 3 to get the
        // position inside the section. Location (13, 70, -1) gives (3, 1, 3): 13>>2 is 3, 70>>2 is
        // 17 and 17&3 is 1, and -1>>2 is -1 and -1&3 is 3.
        cSection.setBiome((location.getBlockX() >> 2) & 3, (location.getBlockY() >> 2) & 3, (location.getBlockZ() >> 2) & 3, holder);
        chunk.a(true);
        // In this version k().a.a takes a list, so the single chunk is wrapped with List.of.
        if (refreshNow){
            cWorld.getHandle().k().a.a(List.of(chunk));
        }
    }

    @Override
    public void setLocationBiomes(List<Location> locations, String namespace, String key) {
        // Returns before any lookup when the list is empty.
        if (locations.size() == 0){
            return;
        }
        // The world comes from the first location only. Every later location is written
        // through that world.
        CraftWorld cWorld = (CraftWorld) locations.get(0).getWorld();
        if (cWorld == null){
            return;
        }
        Holder<BiomeBase> holder = findBiomeHolder(namespace, key);
        if (holder == null){
            return;
        }
        // Each location's own chunk is marked, and every chunk that holds a location is resent
        // once, by one k().a.a call after every location is written.
        List<Chunk> chunks = new ArrayList<>();
        for (Location location:locations){
            Chunk chunk = LegacyChunkAccess.getNmsChunk(location.getChunk());
            // Raw block coordinates go to CraftWorld.setBiome. No shift or mask is applied here.
            cWorld.setBiome(location.getBlockX(), location.getBlockY(), location.getBlockZ(),holder);
            chunk.a(true);
            // List.contains makes the dedup scan the gathered chunks, which is up to n times m
            // checks for n locations in m chunks.
            if (!chunks.contains(chunk)) chunks.add(chunk);
        }
        // One call receives all the gathered chunks, after the last write.
        cWorld.getHandle().k().a.a(chunks);
    }

    @Override
    public void setBlockBiomes(List<Block> blocks, String namespace, String key) {
        // Returns before any lookup when the list is empty.
        if (blocks.size() == 0){
            return;
        }
        // The world comes from the first block only. Each block is written through that
        // world.
        CraftWorld cWorld = (CraftWorld) blocks.get(0).getWorld();
        Holder<BiomeBase> holder = findBiomeHolder(namespace, key);
        if (holder == null){
            return;
        }
        // Every chunk that holds a block is resent once, by one k().a.a call after every block is
        // written.
        List<Chunk> chunks = new ArrayList<>();
        for (Block block:blocks){
            Chunk chunk = LegacyChunkAccess.getNmsChunk(block.getChunk());
            cWorld.setBiome(block.getX(), block.getY(), block.getZ(),holder);
            chunk.a(true);
            if (!chunks.contains(chunk)) chunks.add(chunk);
        }
        // The chunks for the whole batch go to k().a.a together, once the loop has written every
        // block.
        cWorld.getHandle().k().a.a(chunks);
    }

    /**
     * Hands the location's chunk on, with the location, to the typed overload.
     */
    @Override
    public void refreshChunk(Location location) {
        sendChunkUpdate((CraftChunk) location.getChunk(), location);
    }

    /**
     * A chunk that is not a CraftChunk fails this cast with ClassCastException.
     */
    @Override
    public void sendChunkUpdate(org.bukkit.Chunk chunk, Location nearbyLocation) {
        sendChunkUpdate((CraftChunk) chunk, nearbyLocation);
    }

    /**
     * Passes a one-element list holding this chunk to k().a.a. The location argument is not read.
     */
    @Override
    public void sendChunkUpdate(CraftChunk chunk, Location location) {
        chunk.getCraftWorld().getHandle().k().a.a(List.of(LegacyChunkAccess.getNmsChunk(chunk)));
    }

    /**
     * Sends a chunk-with-light packet to one player, whose last constructor argument here is
     * false. A null or disconnected connection gets nothing.
     */
    @Override
    public void sendChunkTo(org.bukkit.Chunk chunk, org.bukkit.entity.Player player) {
        Chunk nmsChunk = LegacyChunkAccess.getNmsChunk(chunk);
        PlayerConnection connection = ((CraftPlayer)player).getHandle().b;
        if (connection != null && !connection.isDisconnected()) {
            ClientboundLevelChunkWithLightPacket chunkPacket = new ClientboundLevelChunkWithLightPacket(nmsChunk,nmsChunk.D().I().p(),null,null,false);
            connection.a(chunkPacket);
        }

    }
}
