// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

/** A stack of an item, with its tag. */
public class ItemStack {
    private final Item item;
    private int count;
    private NBTTagCompound tag;

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public Item getItem() {
        return item;
    }

    public int getCount() {
        return count;
    }

    public void subtract(int amount) {
        count -= amount;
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

    /** Adds the enchantment at the level to the tag's enchantments. */
    public void addEnchantment(Enchantment enchantment, int level) {
        NBTTagCompound enchantments = getOrCreateTag().hasKey("Enchantments") ? (NBTTagCompound) tag.get("Enchantments") : new NBTTagCompound();
        enchantments.setInt(enchantment.key(), level);
        tag.set("Enchantments", enchantments);
    }
}
