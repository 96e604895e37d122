// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import standin.StandInWorld;

public class WorldServer extends World {
    public WorldServer(StandInWorld world) {
        super(world);
        worldData = new WorldData(this);
    }
}
