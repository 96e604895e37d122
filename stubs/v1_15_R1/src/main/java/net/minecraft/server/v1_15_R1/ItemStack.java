// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

public class ItemStack {
    public final Item item;
    public final int count;
    public NBTTagCompound tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public NBTTagCompound getOrCreateTag() {
        if (tag == null)
            tag = new NBTTagCompound();
        return tag;
    }

    public void removeTag(String key) {
        if (tag != null)
            tag.remove(key);
    }

    /** Adds the enchantment to the list in its tag. */
    public void addEnchantment(Enchantment enchantment, int level) {
        NBTTagList list = (NBTTagList) getOrCreateTag().map.computeIfAbsent("Enchantments", k -> new NBTTagList());
        NBTTagCompound entry = new NBTTagCompound();
        entry.setString("id", enchantment.key());
        entry.setInt("lvl", level);
        list.add(entry);
    }
}
