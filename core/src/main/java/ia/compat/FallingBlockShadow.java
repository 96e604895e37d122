/*
 * Declares the shadow contract for the versioned subclasses. create asks ImplLoader once for a
 * subclass constructor taking a Location, caches it in a static field and builds one instance per
 * call. Subclasses implement spawn, removal and movement using the shared position and teleport
 * container.
 */
package ia.compat;

import com.comphenix.protocol.events.PacketContainer;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public abstract class FallingBlockShadow {
    public static final double SHADOW_Y_OFFSET = 0.35;
    protected PacketContainer teleportPacket;
    protected MutablePos position;

    static Constructor<FallingBlockShadow> shadowConstructor;
    private static boolean constructorFailed = false;

    /**
     * Returns null if shadows are disabled before the first lookup, or after any failure.
     * constructorFailed is never reset, and once the constructor is cached the feature flag is no
     * longer read.
     */
    public static FallingBlockShadow create(Location loc) {
        if (constructorFailed)
            return null;

        if (shadowConstructor == null) {
            if (!Features.shadowsEnabled)
                return null;

            shadowConstructor = ImplLoader.getConstructor(FallingBlockShadow.class, true, Location.class);
            if (shadowConstructor == null) {
                constructorFailed = true;
                ErrorLogger.logError("Failed to get shadow constructor.");
                return null;
            }
        }

        try {
            return shadowConstructor.newInstance(loc);
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException e) {
            constructorFailed = true;
            ErrorLogger.logException("Error getting shadow constructor", e);
            return null;
        }
    }

    public abstract void spawnFor(List<Viewer> viewers);
    public abstract void destroyFor(List<Viewer> viewers);
    public abstract void moveTo(double x, double y, double z, List<Viewer> viewers);

    /**
     * Routes through PacketManager.sendPacketOptional with false as the third argument.
     */
    public void sendPacket(Player receiver, PacketContainer packet) {
        PacketManager.sendPacketOptional(receiver, packet, false);
    }
}
