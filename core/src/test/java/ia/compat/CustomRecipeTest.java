/*
 * Checks how CustomRecipe turns a shaped pattern into a trimmed pattern, a pattern key and grid
 * hashes, and how shapeless recipes hash, by comparing recipe hashes with hashInventory over built
 * crafting grids. The boolean passed to hashInventory is true for shaped grids and false for
 * shapeless ones.
 */
package ia.compat;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;

import standin.StandInInventory;

class CustomRecipeTest {
    static final JavaPlugin plugin = new JavaPlugin() {
    };

    static {
        plugin.init("test");
    }

    static RecipeIngredient ingredient(char symbol, Material type) {
        return new RecipeIngredient(symbol, new ItemStack(type));
    }

    static CustomRecipe shaped(String... pattern) {
        return new CustomRecipe(plugin, "r", "g", new HashMap<>(), new HashMap<>(), new HashMap<>(), new RecipeOptions(),
                new ItemStack(Material.DIAMOND), pattern, List.of(ingredient('a', Material.STICK), ingredient('b', Material.STRING)));
    }

    /** A crafting table's contents: the result slot, then the nine cells row by row. */
    static StandInInventory table(Material... cells) {
        // One slot more than there are cells, for the result slot at index 0; every filled cell
        // holds three items, so hashes are compared with amounts other than one.
        StandInInventory inv = new StandInInventory(cells.length + 1);
        for (int i = 0; i < cells.length; i++)
            inv.setItem(i + 1, cells[i] == null ? null : new ItemStack(cells[i], 3));
        return inv;
    }

    @Test
    void shapedPatternMatchesTheSameGridOnly() {
        CustomRecipe recipe = shaped("a b", "   ", "   ");
        // Spaces become x and empty rows and columns are cut away, leaving the single row axb; the
        // key keeps all three rows.
        assertArrayEquals(new String[]{"axb"}, recipe.getPattern());
        assertTrue(recipe.hasTrimmedPattern);
        assertEquals(new PatternKey("axb|xxx|xxx"), recipe.patternKey);
        assertEquals(recipe.getDefaultHash(), CustomRecipe.hashInventory(table(Material.STICK, null, Material.STRING, null, null, null, null, null, null), true));
        // Swapping the two items changes the shaped hash, so positions count.
        assertNotEquals(recipe.getDefaultHash(), CustomRecipe.hashInventory(table(Material.STRING, null, Material.STICK, null, null, null, null, null, null), true));
        assertEquals(2, recipe.ingredientCount);
    }

    @Test
    void twoByTwoShapeMatchesThePlayersCraftingGrid() {
        CustomRecipe recipe = shaped("ab ", "ba ", "   ");
        assertArrayEquals(new String[]{"ab", "ba"}, recipe.getPattern());
        // Four cells make a two-by-two grid, the player's own crafting grid.
        Integer small = CustomRecipe.hashInventory(table(Material.STICK, Material.STRING, Material.STRING, Material.STICK), true);
        assertEquals(recipe.getHash(true), small);
        // getHash(true) matches the small grid while the default hash, built for the full table,
        // does not.
        assertNotEquals(recipe.getDefaultHash(), small);
    }

    @Test
    void emptyPatternIsNotTrimmedAndHasNoMirroredHash() {
        CustomRecipe recipe = shaped("xxx", "xxx", "xxx");
        assertFalse(recipe.hasTrimmedPattern);
        // A pattern with no ingredients is not trimmed, and getHash(true) is null for it.
        assertNull(recipe.getHash(true));
        assertArrayEquals(new String[]{"xxx", "xxx", "xxx"}, recipe.getPattern());
        assertNull(PatternHelper.trim(new String[]{"xx", "x"}));
    }

    @Test
    void rowLongerThanThreeIsRejected() {
        // A four-cell row leaves the recipe untrimmed.
        assertFalse(shaped("aaaa", "xxx", "xxx").hasTrimmedPattern);
    }

    @Test
    void shapelessIgnoresOrderAndAmounts() {
        CustomRecipe recipe = new CustomRecipe(plugin, "s", "g", new HashMap<>(), new HashMap<>(), new HashMap<>(), new RecipeOptions(),
                new ItemStack(Material.DIAMOND), List.of(ingredient('a', Material.STICK), ingredient('b', Material.STRING)));
        assertTrue(recipe.shapeless);
        assertEquals(2, recipe.ingredientCount);
        // Shapeless hashes ignore where items lie, but an extra item changes them.
        assertEquals(recipe.getDefaultHash(), CustomRecipe.hashInventory(table(null, Material.STRING, null, null, null, null, null, Material.STICK, null), false));
        assertNotEquals(recipe.getDefaultHash(), CustomRecipe.hashInventory(table(null, Material.STRING, null, null, Material.STRING, null, null, Material.STICK, null), false));
    }

    @Test
    void matchesHashComparesPlainHashes() {
        // A two-row pattern with a blank row hashes like the three-row one with the same top row;
        // null never matches.
        assertTrue(shaped("ab", "  ").matchesHash(shaped("ab ", "   ", "   ")));
        assertFalse(shaped("ab").matchesHash(shaped("ba")));
        assertFalse(shaped("ab").matchesHash(null));
    }
}
