// Stand-in for the 1.20.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.tags;

import java.util.Set;

import org.bukkit.Material;

/** A block tag: the materials it holds. */
public record TagKey<T>(Set<Material> materials) {
}
