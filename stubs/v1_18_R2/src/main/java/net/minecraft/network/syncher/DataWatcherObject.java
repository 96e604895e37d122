// Stand-in for the 1.18.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.network.syncher;

/** The key of a synced value, by its id. */
public record DataWatcherObject<T>(int id) {
}
