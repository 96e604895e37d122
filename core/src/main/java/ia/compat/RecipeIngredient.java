package ia.compat;

import java.util.Objects;

import org.bukkit.inventory.ItemStack;

/**
 * An item of a recipe grid, with the pattern symbol that stands for it. Two ingredients are equal when their items
 * are the same kind of item, whatever the amount; a missing item, air and the empty stack are all the empty cell.
 */
public class RecipeIngredient {
    private final Character symbol;
    private final ItemStack item;

    public RecipeIngredient(Character symbol, ItemStack item) {
        this.symbol = symbol;
        this.item = item;
    }

    public static RecipeIngredient wrap(ItemStack item) {
        return new RecipeIngredient(null, item);
    }

    public Character getSymbol() {
        return symbol;
    }

    public ItemStack getItem() {
        return item;
    }

    private boolean isEmpty() {
        return item == null || item.getType().isAir();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof RecipeIngredient other))
            return false;
        if (isEmpty() || other.isEmpty())
            return isEmpty() && other.isEmpty();
        return item.getType() == other.item.getType() && Objects.equals(item.getItemMeta(), other.item.getItemMeta());
    }

    @Override
    public int hashCode() {
        return isEmpty() ? 0 : Objects.hash(item.getType(), item.getItemMeta());
    }
}
