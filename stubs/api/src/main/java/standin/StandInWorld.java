// Stand-in server core (the Minecraft server is a host program, not served): a world that stores block states,
// biomes and entities by position and records the effects, particles and sounds played in it.
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Effect;
import org.bukkit.HeightMap;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class StandInWorld implements World {
    public record Played(String kind, Location at, Object what, Object data) {
    }

    public record RayHit(int x, int y, int z, Vector point) {
    }

    private static final StandInBlockData AIR = new StandInBlockData(Material.AIR);
    /** How far, in chunks, a player sees around the chunk it stands in. */
    public static final int VIEW_DISTANCE = 8;

    protected final StandInServer server;
    private final String name;
    private final Map<Long, StandInBlockData> blocks = new HashMap<>();
    private final Map<Long, String> biomes = new HashMap<>();
    private final Map<Long, StandInChunk> chunks = new HashMap<>();
    final List<StandInEntity> entities = new ArrayList<>();
    public final List<Played> played = new ArrayList<>();
    public boolean storm;
    public int minHeight;
    public int maxHeight = 256;

    public StandInWorld(StandInServer server, String name) {
        this.server = server;
        this.name = name;
    }

    public static long key(int x, int y, int z) {
        return ((long) (x & 0x3FFFFFF) << 38) | ((long) (z & 0x3FFFFFF) << 12) | (y & 0xFFF);
    }

    public StandInServer getStandInServer() {
        return server;
    }

    public StandInBlockData getBlockData(int x, int y, int z) {
        return blocks.getOrDefault(key(x, y, z), AIR);
    }

    public void setBlockData(int x, int y, int z, StandInBlockData data) {
        if (data.getMaterial().isAir())
            blocks.remove(key(x, y, z));
        else
            blocks.put(key(x, y, z), data);
    }

    public void setType(int x, int y, int z, Material material) {
        setBlockData(x, y, z, new StandInBlockData(material));
    }

    public String getBiomeKey(int x, int y, int z) {
        return biomes.getOrDefault(key(x, y, z), "minecraft:plains");
    }

    public void setBiomeKey(int x, int y, int z, String biomeKey) {
        biomes.put(key(x, y, z), biomeKey);
    }

    /** The biomes set in the chunk, by position key, as they are now: what a chunk packet built now carries. */
    public Map<Long, String> biomesIn(int chunkX, int chunkZ) {
        Map<Long, String> found = new HashMap<>();
        biomes.forEach((key, biome) -> {
            if ((int) (key >> 38) >> 4 == chunkX && (int) (key << 26 >> 38) >> 4 == chunkZ)
                found.put(key, biome);
        });
        return found;
    }

    @Override
    public File getWorldFolder() {
        return new File(server.getWorldContainer(), name);
    }

    @Override
    public StandInBlock getBlockAt(int x, int y, int z) {
        return new StandInBlock(this, x, y, z);
    }

    @Override
    public StandInChunk getChunkAt(int chunkX, int chunkZ) {
        return chunks.computeIfAbsent(((long) chunkX << 32) | (chunkZ & 0xFFFFFFFFL), k -> server.newChunk(this, chunkX, chunkZ));
    }

    @Override
    public int getMinHeight() {
        return minHeight;
    }

    @Override
    public int getMaxHeight() {
        return maxHeight;
    }

    /** The y of the highest non-air block of the column, or one below the world's floor when there is none. */
    @Override
    public int getHighestBlockYAt(int x, int z, HeightMap heightMap) {
        for (int y = getMaxHeight() - 1; y >= minHeight; y--)
            if (!getBlockData(x, y, z).getMaterial().isAir())
                return y;
        return minHeight - 1;
    }

    @Override
    public boolean hasStorm() {
        return storm;
    }

    @Override
    public List<Player> getPlayers() {
        List<Player> players = new ArrayList<>();
        for (StandInEntity e : entities)
            if (e instanceof Player p)
                players.add(p);
        return players;
    }

    /** The online players of this world who see the chunk: those within view distance of it. */
    public List<StandInPlayer> chunkViewers(int chunkX, int chunkZ) {
        List<StandInPlayer> viewers = new ArrayList<>();
        for (Player p : getPlayers())
            if (p.isOnline() && Math.abs((p.getLocation().getBlockX() >> 4) - chunkX) <= VIEW_DISTANCE
                    && Math.abs((p.getLocation().getBlockZ() >> 4) - chunkZ) <= VIEW_DISTANCE)
                viewers.add((StandInPlayer) p);
        return viewers;
    }

    @Override
    public List<Entity> getEntities() {
        return new ArrayList<>(entities);
    }

    @Override
    public <T> void playEffect(Location location, Effect effect, T data) {
        played.add(new Played("effect", location, effect, data));
    }

    @Override
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data) {
        played.add(new Played("particle", location, particle, count));
    }

    @Override
    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        played.add(new Played("sound", location, sound, category));
    }

    /** A small tree rooted at the given block: four logs, then leaves around the top two and above them. */
    public Map<Vector, StandInBlockData> treeAt(int x, int y, int z) {
        Map<Vector, StandInBlockData> tree = new HashMap<>();
        StandInBlockData leaves = new StandInBlockData(Material.OAK_LEAVES);
        for (int dy = 2; dy <= 4; dy++)
            for (int dx = -1; dx <= 1; dx++)
                for (int dz = -1; dz <= 1; dz++)
                    tree.put(new Vector(x + dx, y + dy, z + dz), leaves);
        for (int dy = 0; dy < 4; dy++)
            tree.put(new Vector(x, y + dy, z), new StandInBlockData(Material.OAK_LOG));
        return tree;
    }

    /**
     * Walks the blocks that the segment crosses, in order, and gives the first non-air block with the point where the
     * segment enters it, or null when every block on the way is air. A collider ray passes blocks with no collision box.
     */
    public RayHit rayTrace(Vector from, Vector to, boolean collider) {
        double[] start = {from.getX(), from.getY(), from.getZ()};
        double[] dir = {to.getX() - start[0], to.getY() - start[1], to.getZ() - start[2]};
        int[] cell = {(int) Math.floor(start[0]), (int) Math.floor(start[1]), (int) Math.floor(start[2])};
        int[] step = new int[3];
        double[] tMax = new double[3];
        double[] tDelta = new double[3];
        for (int i = 0; i < 3; i++) {
            step[i] = dir[i] > 0 ? 1 : dir[i] < 0 ? -1 : 0;
            double boundary = step[i] > 0 ? cell[i] + 1 : cell[i];
            tMax[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : (boundary - start[i]) / dir[i];
            tDelta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1 / dir[i]);
        }
        double t = 0;
        while (t <= 1) {
            Material material = getBlockData(cell[0], cell[1], cell[2]).getMaterial();
            if (!material.isAir() && (!collider || material.isSolid()))
                return new RayHit(cell[0], cell[1], cell[2], new Vector(start[0] + dir[0] * t, start[1] + dir[1] * t, start[2] + dir[2] * t));
            int axis = tMax[0] < tMax[1] ? (tMax[0] < tMax[2] ? 0 : 2) : (tMax[1] < tMax[2] ? 1 : 2);
            t = tMax[axis];
            cell[axis] += step[axis];
            tMax[axis] += tDelta[axis];
        }
        return null;
    }

    @Override
    public String toString() {
        return "World{" + name + "}";
    }
}
