package ia.compat;

/**
 * A displacement added to a position, as moveRelative takes it.
 */
public class Offset {
    public final double offsetX;
    public final double offsetY;
    public final double offsetZ;

    public Offset(double offsetX, double offsetY, double offsetZ) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.offsetZ = offsetZ;
    }
}
