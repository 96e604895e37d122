package ia.compat;

import org.bukkit.entity.Entity;

/**
 * Static front that picks the setter for the running version through ImplLoader.
 */
public final class SlimeSizes {
    private final SlimeSizeSetter delegate = ImplLoader.load(SlimeSizeSetter.class, true);
    SlimeSizes() { }

    private static SlimeSizes instance;
    private static SlimeSizes getInstance() {
        // Lazily created without locking, so two threads calling together may each build an
        // instance.
        return instance == null ? instance = new SlimeSizes() : instance;
    }

    public static void setSize(Entity slime, int size) {
        getInstance().delegate.setSize(slime, size);
    }
}
