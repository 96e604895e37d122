// Stand-in server core (the Minecraft server is a host program, not served): slots of a player's or a crafting inventory.
package standin;

import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInInventory implements PlayerInventory, CraftingInventory {
    private final ItemStack[] items;
    public int heldItemSlot;

    public StandInInventory(int size) {
        items = new ItemStack[size];
    }

    /** A player's inventory: 36 storage slots, then feet, legs, chest, head and the off hand. */
    public static StandInInventory player() {
        return new StandInInventory(41);
    }

    private int slotOf(EquipmentSlot slot) {
        return switch (slot) {
            case HAND -> heldItemSlot;
            case FEET -> 36;
            case LEGS -> 37;
            case CHEST -> 38;
            case HEAD -> 39;
            case OFF_HAND -> 40;
        };
    }

    @Override
    public void setItem(int index, ItemStack item) {
        items[index] = item;
    }

    @Override
    public ItemStack[] getContents() {
        return items.clone();
    }

    @Override
    public ItemStack getItem(EquipmentSlot slot) {
        return items[slotOf(slot)];
    }

    @Override
    public void setItem(EquipmentSlot slot, ItemStack item) {
        items[slotOf(slot)] = item;
    }
}
