package ia.compat;

import dev.lone.itemsadder.Main;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Logs the plug-in's errors through its logger, with the stack trace when there is one.
 */
public final class ErrorLogger {
    private ErrorLogger() {
    }

    private static Logger logger() {
        Main plugin = Main.getInstance();
        return plugin != null ? plugin.getLogger() : Logger.getLogger(ErrorLogger.class.getPackage().getName());
    }

    public static void logError(String message) {
        logger().severe(message);
    }

    public static void logException(String message, Throwable error) {
        logger().log(Level.SEVERE, message, error);
    }
}
