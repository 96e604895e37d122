package ia.compat;

import org.bukkit.entity.FishHook;

/**
 * Sets how long a fish hook waits for a bite, per server version.
 */
public interface FishHookAdapter {
    void setWaitTime(FishHook hook, int waitTime);
}
