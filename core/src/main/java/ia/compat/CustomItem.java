package ia.compat;

import org.bukkit.Material;

/**
 * A custom item or block of the plug-in: a vanilla material shown with its own model.
 */
public class CustomItem {
    private final Material type;
    private final int customModelData;

    public CustomItem(Material type, int customModelData) {
        this.type = type;
        this.customModelData = customModelData;
    }

    public Material getType() {
        return type;
    }

    public int getCustomModelData() {
        return customModelData;
    }
}
