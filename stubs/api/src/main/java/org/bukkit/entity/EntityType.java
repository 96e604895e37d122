// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.entity;

public enum EntityType {
    PLAYER, SLIME, ARMOR_STAND, AREA_EFFECT_CLOUD, FALLING_BLOCK, FISHING_HOOK, ZOMBIE
}
