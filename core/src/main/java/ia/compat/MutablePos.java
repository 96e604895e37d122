/*
 * A position whose coordinates change in place through set. copy gives a separate instance that
 * later changes to this one do not affect.
 */
package ia.compat;

public class MutablePos {
    public double x;
    public double y;
    public double z;

    public MutablePos(double x, double y, double z) {
        set(x, y, z);
    }

    public void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public MutablePos copy() {
        return new MutablePos(x, y, z);
    }
}
