// Stand-in for the 1.19.3 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.syncher;

/** The key of one value of an entity's data watcher. */
public record DataWatcherObject<T>(int id) {
}
