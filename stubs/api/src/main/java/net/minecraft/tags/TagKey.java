// Stand-in for the server internals of 1.20.1 to 1.20.4 (the Minecraft server, a host program; not served).
package net.minecraft.tags;

import java.util.Set;

import org.bukkit.Material;

/** A block tag: the materials it holds. */
public record TagKey<T>(Set<Material> materials) {
}
