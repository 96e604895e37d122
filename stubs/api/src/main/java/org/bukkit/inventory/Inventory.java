// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.inventory;

public interface Inventory {
    void setItem(int index, ItemStack item);

    ItemStack[] getContents();
}
