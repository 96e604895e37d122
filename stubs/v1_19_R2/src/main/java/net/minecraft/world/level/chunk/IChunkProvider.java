// Stand-in for the 1.19.3 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.lighting.LightEngine;

public interface IChunkProvider {
    /** The light of its world. */
    LightEngine p();
}
