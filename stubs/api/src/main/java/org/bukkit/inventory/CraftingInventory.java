// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.inventory;

public interface CraftingInventory extends Inventory {
}
