// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_16_R3.entity;

import org.bukkit.entity.Entity;

public interface CraftEntity extends Entity {
    net.minecraft.server.v1_16_R3.Entity getHandle();
}
