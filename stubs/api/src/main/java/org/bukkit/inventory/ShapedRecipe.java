// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public class ShapedRecipe {
    private String group = "";

    public ShapedRecipe(NamespacedKey key, ItemStack result) {
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
