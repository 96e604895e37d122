// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import org.bukkit.inventory.EquipmentSlot;

public enum EnumItemSlot {
    MAINHAND("mainhand", EquipmentSlot.HAND), OFFHAND("offhand", EquipmentSlot.OFF_HAND), FEET("feet", EquipmentSlot.FEET),
    LEGS("legs", EquipmentSlot.LEGS), CHEST("chest", EquipmentSlot.CHEST), HEAD("head", EquipmentSlot.HEAD);

    private final String name;
    /**
     * Bukkit's matching slot; the server's own enum has no such field.
     */
    final EquipmentSlot bukkit;

    EnumItemSlot(String name, EquipmentSlot bukkit) {
        this.name = name;
        this.bukkit = bukkit;
    }

    public static EnumItemSlot fromName(String name) {
        for (EnumItemSlot slot : values())
            if (slot.name.equals(name))
                return slot;
        throw new IllegalArgumentException("Invalid slot '" + name + "'");
    }
}
