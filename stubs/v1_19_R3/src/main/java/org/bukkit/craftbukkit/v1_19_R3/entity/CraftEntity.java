// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_19_R3.entity;

import org.bukkit.entity.Entity;

public interface CraftEntity extends Entity {
    net.minecraft.world.entity.Entity getHandle();
}
