// Stand-in for the Bukkit API (the Minecraft server is a host program, not served).
package org.bukkit.inventory;

import org.bukkit.NamespacedKey;

public class ShapelessRecipe {
    private String group = "";

    public ShapelessRecipe(NamespacedKey key, ItemStack result) {
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
