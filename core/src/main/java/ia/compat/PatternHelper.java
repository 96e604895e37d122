package ia.compat;

/**
 * Recipe patterns are rows of symbols, where "x" is an empty cell.
 */
public final class PatternHelper {
    private PatternHelper() {
    }

    /**
     * Spaces, the other way to write an empty cell, become "x", in place.
     */
    public static void normalize(String[] pattern) {
        for (int i = 0; i < pattern.length; i++)
            pattern[i] = pattern[i].replace(' ', 'x');
    }

    /**
     * Drops the empty rows and columns around the symbols, e.g. {"xxx", "xab", "xcd"} gives {"ab", "cd"}; null when
     * every cell is empty. Short rows count as padded with empty cells.
     */
    public static String[] trim(String[] pattern) {
        int top = -1, bottom = -1, left = Integer.MAX_VALUE, right = -1;
        for (int row = 0; row < pattern.length; row++) {
            for (int col = 0; col < pattern[row].length(); col++) {
                if (pattern[row].charAt(col) == 'x')
                    continue;
                if (top < 0)
                    top = row;
                bottom = row;
                left = Math.min(left, col);
                right = Math.max(right, col);
            }
        }
        if (top < 0)
            return null;
        String[] trimmed = new String[bottom - top + 1];
        for (int row = top; row <= bottom; row++) {
            StringBuilder cells = new StringBuilder();
            for (int col = left; col <= right; col++)
                cells.append(col < pattern[row].length() ? pattern[row].charAt(col) : 'x');
            trimmed[row - top] = cells.toString();
        }
        return trimmed;
    }

    public static PatternKey createKey(String[] pattern) {
        return new PatternKey(String.join("|", pattern));
    }
}
