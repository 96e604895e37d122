// Stand-in server core (the Minecraft server is a host program, not served): a block position of a world.
package standin;

import java.util.Locale;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Biome;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;

public class StandInBlock implements Block {
    private final StandInWorld world;
    private final int x;
    private final int y;
    private final int z;

    public StandInBlock(StandInWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getY() {
        return y;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Chunk getChunk() {
        return world.getChunkAt(x >> 4, z >> 4);
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public Block getRelative(BlockFace face) {
        return getRelative(face.getModX(), face.getModY(), face.getModZ());
    }

    @Override
    public Block getRelative(int dx, int dy, int dz) {
        return world.getBlockAt(x + dx, y + dy, z + dz);
    }

    @Override
    public Material getType() {
        return getBlockData().getMaterial();
    }

    @Override
    public void setType(Material type, boolean applyPhysics) {
        // The applyPhysics flag is ignored and no neighbour updates run, unlike Bukkit, which
        // applies physics when it is true.
        world.setBlockData(x, y, z, new StandInBlockData(type));
    }

    @Override
    public StandInBlockData getBlockData() {
        return world.getBlockData(x, y, z);
    }

    @Override
    public Biome getBiome() {
        String key = world.getBiomeKey(x, y, z);
        if (!key.startsWith("minecraft:"))
            return Biome.CUSTOM;
        // A vanilla biome key without a constant in this stub's short Biome enum makes valueOf
        // throw IllegalArgumentException, where Bukkit has a constant for each vanilla biome.
        return Biome.valueOf(key.substring("minecraft:".length()).toUpperCase(Locale.ROOT));
    }

    @Override
    public void setBiome(Biome biome) {
        world.setBiomeKey(x, y, z, "minecraft:" + biome.name().toLowerCase(Locale.ROOT));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StandInBlock b && b.world == world && b.x == x && b.y == y && b.z == z;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(StandInWorld.key(x, y, z));
    }

    @Override
    public String toString() {
        return "Block{" + x + "," + y + "," + z + "=" + getBlockData() + "}";
    }
}
