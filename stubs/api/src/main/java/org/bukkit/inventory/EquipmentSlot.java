// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD
}
