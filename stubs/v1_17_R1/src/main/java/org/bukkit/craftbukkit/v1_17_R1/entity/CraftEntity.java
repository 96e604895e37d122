// Stand-in for the 1.17.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_17_R1.entity;

import org.bukkit.entity.Entity;

public interface CraftEntity extends Entity {
    net.minecraft.world.entity.Entity getHandle();
}
