// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.inventory;

public interface PlayerInventory extends Inventory {
    ItemStack getItem(EquipmentSlot slot);

    void setItem(EquipmentSlot slot, ItemStack item);
}
