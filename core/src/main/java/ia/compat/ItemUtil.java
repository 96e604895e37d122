package ia.compat;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public final class ItemUtil {
    private ItemUtil() {
    }

    /**
     * A new stack of air, the empty cell of a grid.
     */
    public static ItemStack emptyStack() {
        return new ItemStack(Material.AIR);
    }
}
