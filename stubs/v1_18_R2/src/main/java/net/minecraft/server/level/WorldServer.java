// Stand-in for the 1.18.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.level;

import net.minecraft.world.level.World;

import standin.StandInWorld;

public class WorldServer extends World {
    private final ChunkProviderServer chunkSource = new ChunkProviderServer();

    public WorldServer(StandInWorld world) {
        super(world);
    }

    @Override
    public ChunkProviderServer K() {
        return chunkSource;
    }
}
