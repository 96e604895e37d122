package ia.compat;

public final class MathUtil {
    private MathUtil() {
    }

    public static double abs(double value) {
        return value < 0 ? -value : value;
    }

    public static float abs(float value) {
        return value < 0 ? -value : value;
    }

    /**
     * Moves the y and z of pos, in place, the given fraction of the way towards y and z.
     */
    public static void lerp(double[] pos, double y, double z, double fraction) {
        pos[1] += (y - pos[1]) * fraction;
        pos[2] += (z - pos[2]) * fraction;
    }
}
