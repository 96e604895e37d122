package ia.compat;

/**
 * The result of an interaction, whatever the server version: the server's own result maps to it by name.
 */
public enum ResultMapper {
    SUCCESS, CONSUME, PASS, FAIL;

    public static ResultMapper fromNms(Enum<?> result) {
        return valueOf(result.name());
    }
}
