package ia.compat;

import java.util.HashMap;
import java.util.Map;

/**
 * The ingredients of a grid whose slot order does not matter: equal and hashed as a multiset.
 */
public class UnorderedStackList extends OrderedStackList {
    private Map<RecipeIngredient, Integer> counts() {
        Map<RecipeIngredient, Integer> counts = new HashMap<>();
        for (RecipeIngredient ingredient : this)
            counts.merge(ingredient, 1, Integer::sum);
        return counts;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UnorderedStackList other && counts().equals(other.counts());
    }

    @Override
    public int hashCode() {
        int hash = 0;
        for (RecipeIngredient ingredient : this)
            hash += ingredient.hashCode();
        return hash;
    }
}
