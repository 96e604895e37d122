// Stand-in server core (the Minecraft server is a host program, not served): a 16x16 column of a world.
package standin;

import org.bukkit.Chunk;
import org.bukkit.World;

public class StandInChunk implements Chunk {
    private final StandInWorld world;
    private final int x;
    private final int z;

    public StandInChunk(StandInWorld world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    @Override
    public int getX() {
        return x;
    }

    @Override
    public int getZ() {
        return z;
    }

    @Override
    public World getWorld() {
        return world;
    }

    public StandInWorld getStandInWorld() {
        return world;
    }

    @Override
    public String toString() {
        return "Chunk{" + x + "," + z + "}";
    }
}
