/*
 * Sets and reads biomes on a v1_19_R2 server through internal registry, section and chunk types,
 * and hands changed chunks to k().a.a on the world handle instead of building unload packets. A
 * biome name becomes a Holder through findBiomeHolder, which resolveBiome wraps as an Object. Each
 * setter returns with nothing written when that holder is null. The single setter writes into a
 * chunk section, while the list setters write through CraftWorld.setBiome, collect each distinct
 * chunk, and pass every chunk to k().a.a after all writes. getBiomeKey reads a biome back as a
 * namespace:key string.
 */
package ia.compat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.core.Holder;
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
import org.bukkit.craftbukkit.v1_19_R2.CraftChunk;
import org.bukkit.craftbukkit.v1_19_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;

@VersionedImplementation(type = BiomeHandler.class, version = Version.v1_19_R2)
public class BiomeAdapter119R2 implements BiomeHandler<CraftChunk> {

    /**
     * Deprecated and does nothing with its arguments.
     */
    @Deprecated
    @Override
    public void setBiomeColor(String namespace, String key, Color color) {

    }

    @Override
    public Object resolveBiome(String namespace, String key) {
        final Holder<BiomeBase> holder = findBiomeHolder(namespace,key);
        return holder;
    }

    /**
     * Looks up namespace:key in the biome registry of aW() and gives null instead of an empty
     * Optional. For example, minecraft and plains look up minecraft:plains.
     */
    public Holder<BiomeBase> findBiomeHolder(String namespace, String key){
        final Optional<Holder.c<BiomeBase>> optiHolder = MinecraftServer.getServer().aW().d(net.minecraft.core.registries.Registries.al)
                .b(ResourceKey.a(net.minecraft.core.registries.Registries.al, new MinecraftKey(namespace, key)));
        return optiHolder.orElse(null);
    }


    /**
     * Reads the biome through D().w at the full block position. No shift is applied in this
     * version.
     */
    @Deprecated
    @Override
    public Object getBiome2(Block block) {
        CraftChunk craftChunk = (org.bukkit.craftbukkit.v1_19_R2.CraftChunk) block.getChunk();
        Chunk nmsChunk = craftChunk.getHandle();
        if (nmsChunk != null) {
            return nmsChunk.D().w(new net.minecraft.core.BlockPosition(block.getX(), block.getY(), block.getZ()));
        }
        return null;
    }

    /**
     * Reads the holder at the block, then asks the registry for its key. Returns a string such as
     * minecraft:plains, or null when the chunk has no handle or the registry yields no key.
     */
    @Override
    public String getBiomeKey(final Block block) {
        final CraftChunk craftChunk = (org.bukkit.craftbukkit.v1_19_R2.CraftChunk) block.getChunk();
        final Chunk nmsChunk = craftChunk.getHandle();
        if (nmsChunk != null) {
            final Holder<BiomeBase> holder= nmsChunk.D().w(new net.minecraft.core.BlockPosition(block.getX(), block.getY(), block.getZ()));
            final MinecraftKey key = MinecraftServer.getServer().aW().d(net.minecraft.core.registries.Registries.al).b(holder.a());
            if (key ==null){
                return null;
            }
            return key.toString();
        }
        return null;
    }

    /**
     * Same write as setLocationBiome, starting from the block's location with refreshNow true.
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
     * The holder is checked before the world, so an unknown biome returns even for a location that
     * has no world.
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
        CraftChunk craftChunk = (org.bukkit.craftbukkit.v1_19_R2.CraftChunk) location.getChunk();
        Chunk chunk = craftChunk.getHandle();
        // The section is chosen from the block Y, and the 4x4x4 cell within it from the location.
        ChunkSection cSection = chunk.b(chunk.e(location.getBlockY()));
        // The section comes from chunk.e of the block Y, and the cell inside it comes from each
        // coordinate shifted right by two and masked with 3. Location (13, 70, -1) gives cell (3,
        // 1, 3), because 13>>2 is 3, 70>>2 is 17 and 17&3 is 1, and -1>>2 is -1 and -1&3 is 3.
        cSection.setBiome((location.getBlockX() >> 2) & 3, (location.getBlockY() >> 2) & 3, (location.getBlockZ() >> 2) & 3, holder);
        chunk.a(true);
        // With refreshNow false the section still holds the new biome, but the chunk is not passed
        // to k().a.a.
        if (refreshNow){
            cWorld.getHandle().k().a.a(chunk);
        }
    }

    @Override
    public void setLocationBiomes(List<Location> locations, String namespace, String key) {
        // An empty list returns before the world or the registry is read.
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
        // Each chunk that holds a location is passed to k().a.a once, after every location is
        // written.
        List<Chunk> chunks = new ArrayList<>();
        for (Location location:locations){
            // CraftWorld.setBiome takes the raw block coordinates, so the cell is worked out
            // inside that call rather than here.
            cWorld.setBiome(location.getBlockX(), location.getBlockY(), location.getBlockZ(),holder);
            Chunk chunk = ((CraftChunk) location.getChunk()).getHandle();
            chunk.a(true);
            // List.contains keeps one entry per chunk, so a batch of n locations in m chunks makes
            // up to n times m comparisons.
            if (!chunks.contains(chunk)) chunks.add(chunk);
        }
        for (Chunk chunk:chunks) cWorld.getHandle().k().a.a(chunk);
    }

    @Override
    public void setBlockBiomes(List<Block> blocks, String namespace, String key) {
        // An empty list returns before any lookup.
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
        // Each chunk that holds a block is passed to k().a.a once, after every block is written.
        List<Chunk> chunks = new ArrayList<>();
        for (Block block:blocks){
            // Raw block coordinates are passed here too, unlike the shifted ones that setBiomeAt
            // computes.
            cWorld.setBiome(block.getX(), block.getY(), block.getZ(),holder);
            Chunk chunk = ((CraftChunk) block.getChunk()).getHandle();
            chunk.a(true);
            if (!chunks.contains(chunk)) chunks.add(chunk);
        }
        for (Chunk chunk:chunks) cWorld.getHandle().k().a.a(chunk);
    }

    /**
     * The location's chunk is the one handed on. The location itself goes to the overload but
     * plays no further part.
     */
    @Override
    public void refreshChunk(Location location) {
        sendChunkUpdate((org.bukkit.craftbukkit.v1_19_R2.CraftChunk) location.getChunk(), location);
    }

    /**
     * Casts to CraftChunk for the typed overload. A chunk of any other class throws
     * ClassCastException.
     */
    @Override
    public void sendChunkUpdate(org.bukkit.Chunk chunk, Location nearbyLocation) {
        sendChunkUpdate((CraftChunk) chunk, nearbyLocation);
    }

    @Override
    public void sendChunkUpdate(org.bukkit.craftbukkit.v1_19_R2.CraftChunk chunk, Location location) {
        chunk.getCraftWorld().getHandle().k().a.a(chunk.getHandle());
    }

    /**
     * Builds a chunk-with-light packet and sends it to this player alone, and skips a player whose
     * connection is null or disconnected.
     */
    @Override
    public void sendChunkTo(org.bukkit.Chunk chunk, org.bukkit.entity.Player player) {
        Chunk nmsChunk = ((CraftChunk)chunk).getHandle();
        PlayerConnection connection = ((CraftPlayer)player).getHandle().b;
        if (connection != null && !connection.isDisconnected()) {
            ClientboundLevelChunkWithLightPacket chunkPacket = new ClientboundLevelChunkWithLightPacket(nmsChunk,nmsChunk.D().J().p(),null,null,true);
            connection.a(chunkPacket);
        }

    }
}
