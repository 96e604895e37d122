// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.level.lighting;

/** The light of a world; the stand-in world keeps none. */
public class LightEngine {
}
