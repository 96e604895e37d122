// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import com.destroystokyo.paper.PaperWorldConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.util.Vector;

import standin.StandInWorld;

/** A server world over the stand-in world's stored blocks. */
public class World implements GeneratorAccess {
    public final StandInWorld world;
    public WorldData worldData;
    public final Random random = new Random();
    /** Paper's config of this world. */
    public PaperWorldConfig paperConfig = new PaperWorldConfig();
    private final ChunkProviderServer chunkProvider = new ChunkProviderServer(this);
    private final Map<BlockPosition, TileEntity> tileEntities = new HashMap<>();
    private final TickList<Block> blockTicks = new TickList<>((pos, block) -> {
        if (getType(pos).getBlock() == block)
            block.tick(getType(pos), worldData.world, pos, random);
    });
    private final TickList<FluidType> fluidTicks = new TickList<>((pos, fluid) -> fluid.flow(this, pos));

    protected World(StandInWorld world) {
        this.world = world;
    }

    public IBlockData getType(BlockPosition pos) {
        return new IBlockData(world.getBlockData(pos.getX(), pos.getY(), pos.getZ()));
    }

    /** Whether the chunks between the two positions are loaded: every chunk of the stand-in is. */
    public boolean areChunksLoadedBetween(BlockPosition from, BlockPosition to) {
        return true;
    }

    public ChunkProviderServer getChunkProvider() {
        return chunkProvider;
    }

    /** The spawner's tile entity at a spawner block, else none. */
    public TileEntity getTileEntity(BlockPosition pos) {
        if (getType(pos).getBlock().material != Material.SPAWNER)
            return null;
        return tileEntities.computeIfAbsent(pos, p -> new TileEntityMobSpawner());
    }

    public Fluid getFluid(BlockPosition pos) {
        Material material = getType(pos).getBlock().material;
        return new Fluid(material == Material.WATER || material == Material.LAVA ? new FluidType(material) : null);
    }

    @Override
    public TickList<Block> getBlockTickList() {
        return blockTicks;
    }

    public TickList<FluidType> getFluidTickList() {
        return fluidTicks;
    }

    /** Traces the ray through the stored blocks; the face hit is not worked out. */
    public MovingObjectPositionBlock rayTrace(RayTrace ray) {
        StandInWorld.RayHit hit = world.rayTrace(new Vector(ray.from().x, ray.from().y, ray.from().z), new Vector(ray.to().x, ray.to().y, ray.to().z), ray.block() == RayTrace.BlockCollisionOption.COLLIDER);
        if (hit == null)
            return MovingObjectPositionBlock.a(ray.to(), null, new BlockPosition(ray.to().x, ray.to().y, ray.to().z));
        Vector p = hit.point();
        return new MovingObjectPositionBlock(new Vec3D(p.getX(), p.getY(), p.getZ()), null, new BlockPosition(hit.x(), hit.y(), hit.z()), false);
    }
}
