// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_15_R1.inventory;

import net.minecraft.server.v1_15_R1.Item;
import net.minecraft.server.v1_15_R1.ItemStack;
import net.minecraft.server.v1_15_R1.NBTTagCompound;

import org.bukkit.inventory.meta.ItemMeta;

public final class CraftItemStack {
    private CraftItemStack() {
    }

    /** The server's copy of the item: its name goes into the display tag, its model data into CustomModelData. */
    public static ItemStack asNMSCopy(org.bukkit.inventory.ItemStack item) {
        ItemStack copy = new ItemStack(Item.of(item.getType()), item.getAmount());
        ItemMeta meta = item.getItemMeta();
        if (meta.hasDisplayName()) {
            NBTTagCompound display = new NBTTagCompound();
            display.setString("Name", meta.getDisplayName());
            copy.getOrCreateTag().set("display", display);
        }
        if (meta.hasCustomModelData())
            copy.getOrCreateTag().setInt("CustomModelData", meta.getCustomModelData());
        return copy;
    }
}
