package ia.compat;

/**
 * The look controller of every server version: how fast a head turns, in degrees per tick overall and per axis.
 */
public class HeadLookController implements LookController {
    public final double degreesPerTick;
    public final float yawSpeedPerTick;
    public final float pitchSpeedPerTick;

    public HeadLookController(double degreesPerTick, float yawSpeedPerTick, float pitchSpeedPerTick) {
        this.degreesPerTick = degreesPerTick;
        this.yawSpeedPerTick = yawSpeedPerTick;
        this.pitchSpeedPerTick = pitchSpeedPerTick;
    }
}
