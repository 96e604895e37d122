/*
 * Creates LookController instances by reflection. The first call looks up the ImplLoader
 * constructor taking (double, float, float) and caches it in a static field, and each call then
 * invokes it with the three speeds.
 */
package ia.compat;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class LookControllerFactory {

    static Constructor<LookController> constructor;

    public static LookController newLookController(double degreesPerTick, float yawSpeedPerTick, float pitchSpeedPerTick) {

        if (constructor == null) {
            constructor = ImplLoader.getConstructor(LookController.class, false,
                    double.class, float.class, float.class);
            if (constructor == null)
                throw new RuntimeException("Failed to get constructor for the look controller.");
        }
        try {
            return constructor.newInstance(degreesPerTick, yawSpeedPerTick, pitchSpeedPerTick);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }
        // Reflection failures are printed and yield null, so callers must handle a null
        // controller.
        return null;
    }
}
