package ia.compat;

import java.util.Locale;

public final class RegistryLookup {
    private RegistryLookup() {
    }

    /**
     * The constant of the enum named like name, in any case ("poof" finds POOF), or the default when there is none.
     */
    public static <E extends Enum<E>> E enumOrDefault(String name, Class<E> type, E def) {
        try {
            return Enum.valueOf(type, name.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return def;
        }
    }
}
