/*
 * Models a crafting recipe whose grid is turned into integer hashes so that recipes can be matched
 * by comparing numbers. initialize lowercases and trims the pattern and then computes the hashes
 * through buildGrid, which looks up items through findIngredient. Because of this, the
 * ingredients, the raw pattern, hasTrimmedPattern and padFront must all be set before hashing.
 * Shaped recipes hash an ordered list padded to nine slots, while shapeless ones hash an
 * UnorderedStackList of their ingredient items. hashStacks and hashInventory build the same kind
 * of list from raw slot contents.
 */
package ia.compat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.ShapedRecipe;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.plugin.Plugin;

public class CustomRecipe
extends RecipeBase {
    List<RecipeIngredient> ingredients;
    /**
     * Holds the trimmed pattern when trimming produced rows, otherwise the normalized lowercase
     * pattern; it is null for shapeless recipes.
     */
    private String[] pattern;
    /**
     * Holds the normalized pattern before trimming; the non-flipped grid and patternKey are built
     * from it.
     */
    private String[] rawPattern;
    public boolean hasTrimmedPattern;
    /**
     * When true, grids and hashes fill their empty slots at the front instead of the end.
     */
    public boolean padFront;
    HashMap<ItemStack, ItemStack> remainders;
    HashMap<ItemStack, Ingredient> primaryCounts;
    HashMap<ItemStack, Ingredient> secondaryCounts;
    RecipeOptions options;
    Integer plainHash;
    /**
     * Stays null unless the pattern was trimmed.
     */
    Integer mirroredHash;
    public boolean shapeless;
    public PatternKey patternKey;

    public CustomRecipe(Plugin plugin, String key, String group, HashMap<ItemStack, ItemStack> remainders, HashMap<ItemStack, Integer> primaryCounts, HashMap<ItemStack, Integer> secondaryCounts, RecipeOptions options, ItemStack item, String[] pattern, List<RecipeIngredient> ingredients) {
        super(plugin, key, group, item);
        this.initialize(remainders, primaryCounts, secondaryCounts, options, pattern, ingredients);
    }

    public CustomRecipe(Plugin plugin, String key, String group, HashMap<ItemStack, ItemStack> remainders, HashMap<ItemStack, Integer> primaryCounts, HashMap<ItemStack, Integer> secondaryCounts, RecipeOptions options, ItemStack item, List<RecipeIngredient> ingredients) {
        super(plugin, key, group, item);
        // Passing a null pattern is what makes the recipe shapeless.
        this.initialize(remainders, primaryCounts, secondaryCounts, options, null, ingredients);
    }

    /**
     * Rebuilds all derived state. The count maps are copied into fresh maps, while remainders,
     * options and ingredients are stored by reference.
     */
    public void initialize(HashMap<ItemStack, ItemStack> remainders, HashMap<ItemStack, Integer> primaryCounts, HashMap<ItemStack, Integer> secondaryCounts, RecipeOptions options, String[] pattern, List<RecipeIngredient> ingredients) {
        this.primaryCounts = new HashMap<>();
        this.secondaryCounts = new HashMap<>();
        this.shapeless = pattern == null;
        this.pattern = null;
        this.hasTrimmedPattern = false;
        if (pattern != null) {
            // lowerCaseAll rewrites the caller's array in place, so the passed pattern is
            // lowercased too.
            this.pattern = CustomRecipe.lowerCaseAll(pattern);
            PatternHelper.normalize(this.pattern);
            // Captured before trimming; both fields share one array until a trimmed pattern
            // replaces this.pattern.
            this.rawPattern = this.pattern;
            String[] trimmedPattern = this.validatePattern();
            // A null result (a row longer than three characters, or trim returning null) or an
            // empty one keeps the untrimmed pattern and leaves mirroredHash unset.
            this.hasTrimmedPattern = trimmedPattern != null && trimmedPattern.length > 0;
            if (this.hasTrimmedPattern) {
                this.pattern = trimmedPattern;
            }
            this.patternKey = PatternHelper.createKey(this.rawPattern);
        }
        this.remainders = remainders;
        this.options = options;
        this.ingredients = ingredients;
        if (this.shapeless) {
            // Shaped recipes get ingredientCount instead as a side effect of buildGrid during
            // computeHash below.
            this.ingredientCount = ingredients.size();
        }
        // Must run after ingredients, rawPattern, hasTrimmedPattern and padFront are assigned,
        // since buildGrid reads all of them.
        this.plainHash = this.computeHash(false);
        if (this.hasTrimmedPattern) {
            this.mirroredHash = this.computeHash(true);
        }
        // Each Integer amount becomes an Ingredient that records whether the item is custom and
        // carries its registry tag.
        primaryCounts.forEach((item, amount) -> this.primaryCounts.put(item, new Ingredient(amount, ItemTag.isCustomItem(item), ItemRegistry.getInstance().getItemTag(item))));
        secondaryCounts.forEach((item, amount) -> this.secondaryCounts.put(item, new Ingredient(amount, ItemTag.isCustomItem(item), ItemRegistry.getInstance().getItemTag(item))));
    }

    /**
     * Builds a placeholder with an all-empty 3x3 pattern and no ingredients. No hashes are
     * computed, so plainHash stays null.
     */
    public CustomRecipe(ItemStack item) {
        super(item);
        this.pattern = new String[]{"xxx", "xxx", "xxx"};
        this.ingredients = new ArrayList<RecipeIngredient>();
    }

    private String[] validatePattern() {
        if (this.pattern == null) {
            return null;
        }
        for (String row : this.pattern) {
            // split("") yields one entry per character, so a row such as "abcd" (four entries) is
            // rejected.
            if (row.split("").length <= 3) continue;
            ErrorLogger.logError("Invalid pattern for a recipe. Length > 3: " + Arrays.deepToString(this.pattern));
            return null;
        }
        String[] newPattern = PatternHelper.trim(this.pattern);
        if (newPattern == null) {
            return null;
        }
        // A leading "xx" row after trimming means the shape sat toward the bottom-right, so
        // padding goes in front.
        this.padFront = newPattern[0].equals("xx");
        return newPattern;
    }

    public List<RecipeIngredient> getIngredients() {
        return this.ingredients;
    }

    public Integer computeHash(boolean mirrored) {
        ItemStack[] stacks = this.buildGrid(mirrored);
        // Shaped recipes hash position-sensitively; shapeless ones use UnorderedStackList.
        OrderedStackList stackList = !this.shapeless ? new OrderedStackList() : new UnorderedStackList();
        // A four-cell grid comes from a four-cell pattern, from the flipped grid of a trimmed 2x2
        // shape, or from four shapeless ingredients.
        if (stacks.length == 4) {
            if (mirrored) {
                // Flipped four-cell grids are hashed as those four entries alone, with no padding.
                for (ItemStack item : stacks) {
                    stackList.add(RecipeIngredient.wrap(item));
                }
            } else {
                // For example, cells a,b,c,d become a,b,c,empty,d. The four remaining empties are
                // then prepended when padFront is set (empty×4,a,b,c,empty,d) and appended
                // otherwise.
                for (int i = 0; i < stacks.length; ++i) {
                    stackList.add(RecipeIngredient.wrap(stacks[i]));
                    if (i != 2) continue;
                    stackList.add(RecipeIngredient.wrap(null));
                }
                if (stackList.size() < 9) {
                    if (this.padFront) {
                        int i = stackList.size();
                        while (i < 9) {
                            stackList.add(0, RecipeIngredient.wrap(null));
                            ++i;
                        }
                    } else {
                        int i = stackList.size();
                        while (i < 9) {
                            stackList.add(RecipeIngredient.wrap(null));
                            ++i;
                        }
                    }
                }
            }
        } else {
            // Every other size is copied as is and padded at the end to nine entries; grids that
            // already have nine or more entries are left unchanged.
            for (int i = 0; i < stacks.length; ++i) {
                stackList.add(RecipeIngredient.wrap(stacks[i]));
            }
            if (stackList.size() < 9) {
                int i = stackList.size();
                while (i < 9) {
                    stackList.add(RecipeIngredient.wrap(null));
                    ++i;
                }
            }
        }
        if (stackList.size() == 0) {
            return null;
        }
        return stackList.hashCode();
    }

    /**
     * Builds from raw slot contents the same kind of list that computeHash builds. ordered selects
     * position-sensitive hashing, and noPad suppresses filling up to nine. It returns null only
     * when nothing is added, for example an empty array with noPad set.
     */
    public static Integer hashStacks(ItemStack[] stacks, boolean ordered, boolean noPad) {
        OrderedStackList stackList = ordered ? new OrderedStackList() : new UnorderedStackList();
        // 5 and 10 slot contents skip the first slot
        if (stacks.length == 5) {
            for (int i = 1; i < stacks.length; ++i) {
                stackList.add(RecipeIngredient.wrap(stacks[i]));
            }
        } else {
            int i = 0;
            if (stacks.length == 10) {
                i = 1;
            }
            while (i < stacks.length) {
                stackList.add(RecipeIngredient.wrap(stacks[i]));
                ++i;
            }
        }
        if (!noPad && stackList.size() < 9) {
            int i = stackList.size();
            while (i < 9) {
                stackList.add(RecipeIngredient.wrap(null));
                ++i;
            }
        }
        if (stackList.size() == 0) {
            return null;
        }
        return stackList.hashCode();
    }

    public static Integer hashInventory(CraftingInventory inv, boolean ordered) {
        // Only ordered hashing of an inventory with fewer than nine contents skips padding. A
        // five-slot inventory therefore yields four unpadded entries, the same length as a flipped
        // four-cell recipe grid.
        return CustomRecipe.hashStacks(inv.getContents(), ordered, ordered && inv.getContents().length < 9);
    }

    public Integer getDefaultHash() {
        return this.getHash(false);
    }

    /**
     * A flipped request returns null for recipes whose pattern was not trimmed.
     */
    public Integer getHash(boolean flipped) {
        if (flipped) {
            return this.mirroredHash;
        }
        return this.plainHash;
    }

    /**
     * Linear search that returns the first ingredient whose symbol equals key, or null if there is
     * none.
     */
    public RecipeIngredient findIngredient(Character key) {
        for (RecipeIngredient ingredient : this.ingredients) {
            if (ingredient.getSymbol().compareTo(key) != 0) continue;
            return ingredient;
        }
        return null;
    }

    public ItemStack getItemFor(Character key) {
        RecipeIngredient ingredient = this.findIngredient(key);
        if (ingredient != null) {
            return ingredient.getItem();
        }
        // Unknown symbols become an air stack instead of failing, so such a pattern letter still
        // counts toward ingredientCount.
        return new ItemStack(Material.AIR);
    }

    public ItemStack[] getGridItems() {
        return this.buildGrid(false);
    }

    /**
     * Shapeless grids list the ingredient items in list order. Shaped grids turn each pattern
     * character into a stack, with 'x' in either case meaning an empty slot, and they recount
     * ingredientCount as a side effect.
     */
    public ItemStack[] buildGrid(boolean flipped) {
        ArrayList<ItemStack> stacks = new ArrayList<ItemStack>();
        if (this.shapeless) {
            for (RecipeIngredient ingredient : this.ingredients) {
                stacks.add(ingredient.getItem());
            }
        } else {
            this.ingredientCount = 0;
            // The non-flipped grid of a trimmed recipe is rebuilt from the raw pattern and padded
            // to nine cells.
            if (this.hasTrimmedPattern && !flipped) {
                for (String s : this.rawPattern) {
                    for (String key : s.split("")) {
                        if (!key.equalsIgnoreCase("x")) {
                            stacks.add(this.getItemFor(Character.valueOf(key.charAt(0))));
                            ++this.ingredientCount;
                            continue;
                        }
                        stacks.add(ItemUtil.emptyStack());
                    }
                }
                // For example, a raw pattern giving six cells gets three empty stacks, prepended
                // when padFront is set and appended otherwise.
                if (stacks.size() < 9) {
                    if (this.padFront) {
                        int i = stacks.size();
                        while (i < 9) {
                            stacks.add(0, ItemUtil.emptyStack());
                            ++i;
                        }
                    } else {
                        int i = stacks.size();
                        while (i < 9) {
                            stacks.add(ItemUtil.emptyStack());
                            ++i;
                        }
                    }
                }
            } else {
                // Used for untrimmed recipes and for flipped requests; it yields exactly one stack
                // per pattern character, with no padding.
                for (String s : this.pattern) {
                    for (String key : s.split("")) {
                        if (!key.equalsIgnoreCase("x")) {
                            stacks.add(this.getItemFor(Character.valueOf(key.charAt(0))));
                            ++this.ingredientCount;
                            continue;
                        }
                        stacks.add(ItemUtil.emptyStack());
                    }
                }
            }
        }
        return stacks.toArray(new ItemStack[0]);
    }

    @Override
    public NamespacedKey getKey() {
        return this.key;
    }

    /**
     * Returns the trimmed pattern when trimming succeeded, not the raw one.
     */
    public String[] getPattern() {
        return this.pattern;
    }

    public HashMap<ItemStack, ItemStack> getRemainders() {
        return this.remainders;
    }

    public HashMap<ItemStack, Ingredient> getPrimaryCounts() {
        return this.primaryCounts;
    }

    public HashMap<ItemStack, Ingredient> getSecondaryCounts() {
        return this.secondaryCounts;
    }

    public RecipeOptions getOptions() {
        return this.options;
    }

    @Override
    public void setKey(NamespacedKey key) {
        this.key = key;
    }

    @Override
    public boolean hasIngredients() {
        return this.ingredients.size() > 0;
    }

    /**
     * The group is the category name when a category is set, otherwise the name of the result's
     * material type.
     */
    public void applyGroup(ShapedRecipe shapedRecipe) {
        if (this.getCategory() != null) {
            shapedRecipe.setGroup(this.getCategory().name);
        } else {
            shapedRecipe.setGroup(this.getResult().getType().toString());
        }
    }

    public void applyGroup(ShapelessRecipe shapelessRecipe) {
        if (this.getCategory() != null) {
            shapelessRecipe.setGroup(this.getCategory().name);
        } else {
            shapelessRecipe.setGroup(this.getResult().getType().toString());
        }
    }

    /**
     * Mutates and returns the same array rather than a copy.
     */
    public static String[] lowerCaseAll(String[] strings) {
        for (int i = 0; i < strings.length; ++i) {
            strings[i] = strings[i].toLowerCase();
        }
        return strings;
    }

    /**
     * Checks identity first and then compares plainHash only. Mirrored hashes are ignored, and two
     * recipes whose plainHash is null count as matching.
     */
    public boolean matchesHash(CustomRecipe other) {
        if (this == other) {
            return true;
        }
        if (other == null) {
            return false;
        }
        return Objects.equals(this.plainHash, other.plainHash);
    }
}
