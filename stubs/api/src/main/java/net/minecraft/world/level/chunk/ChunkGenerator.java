// Stand-in for the server internals of 1.19.3 to 1.20.4 (the Minecraft server, a host program; not served).
package net.minecraft.world.level.chunk;

public class ChunkGenerator {
}
