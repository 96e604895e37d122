// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_15_R1.entity;

import org.bukkit.entity.Entity;

public interface CraftEntity extends Entity {
    net.minecraft.server.v1_15_R1.Entity getHandle();
}
