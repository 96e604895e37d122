/*
 * Holds the one shared BlockRestorer, created when the class loads, for every caller to use.
 */
package ia.compat;

public final class BlockRestoreManager {
    private static final BlockRestorer restorer = new BlockRestorer();

    private BlockRestoreManager() {
    }

    public static BlockRestorer getRestorer() {
        return restorer;
    }
}
