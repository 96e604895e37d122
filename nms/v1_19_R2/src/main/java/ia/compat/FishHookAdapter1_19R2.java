/*
 * Registered through VersionedImplementation as the FishHookAdapter for Version.v1_19_R2; setWaitTime always
 * throws a RuntimeException and leaves the hook unchanged.
 */
package ia.compat;

import lonelibs.dev.lone.fastnbt.nms.Version;

import org.bukkit.entity.FishHook;

@VersionedImplementation(type = FishHookAdapter.class, version = Version.v1_19_R2)
public class FishHookAdapter1_19R2 implements FishHookAdapter {
    @Override
    public void setWaitTime(FishHook hook, int waitTime) {
        throw new RuntimeException("Not implemented");
    }
}
