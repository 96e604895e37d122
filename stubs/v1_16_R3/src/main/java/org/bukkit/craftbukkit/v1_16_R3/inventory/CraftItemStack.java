// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_16_R3.inventory;

import net.minecraft.server.v1_16_R3.Item;
import net.minecraft.server.v1_16_R3.NBTTagCompound;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/** A Bukkit stack that mirrors a server stack. */
public final class CraftItemStack extends ItemStack {
    private final net.minecraft.server.v1_16_R3.ItemStack handle;

    private CraftItemStack(net.minecraft.server.v1_16_R3.ItemStack handle) {
        super(handle.getItem().material, handle.getCount());
        this.handle = handle;
    }

    /** The server's copy of the stack: its item, amount and display name; no stack is air. */
    public static net.minecraft.server.v1_16_R3.ItemStack asNMSCopy(ItemStack stack) {
        if (stack == null)
            return Item.of(Material.AIR).createItemStack();
        net.minecraft.server.v1_16_R3.ItemStack copy = new net.minecraft.server.v1_16_R3.ItemStack(Item.of(stack.getType()), stack.getAmount());
        if (stack.getItemMeta().hasDisplayName()) {
            NBTTagCompound display = new NBTTagCompound();
            display.set("Name", stack.getItemMeta().getDisplayName());
            copy.getOrCreateTag().set("display", display);
        }
        return copy;
    }

    public static CraftItemStack asCraftMirror(net.minecraft.server.v1_16_R3.ItemStack stack) {
        return new CraftItemStack(stack);
    }

    @Override
    public Material getType() {
        return handle.getItem().material;
    }

    @Override
    public int getAmount() {
        return handle.getCount();
    }
}
