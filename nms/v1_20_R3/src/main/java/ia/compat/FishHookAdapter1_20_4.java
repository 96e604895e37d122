/*
 * Registered through VersionedImplementation as the FishHookAdapter for Version.v1_20_4; setWaitTime always
 * throws a RuntimeException and leaves the hook unchanged.
 */
package ia.compat;

import lonelibs.dev.lone.fastnbt.nms.Version;

import org.bukkit.entity.FishHook;

@VersionedImplementation(type = FishHookAdapter.class, version = Version.v1_20_4)
public class FishHookAdapter1_20_4 implements FishHookAdapter {
    @Override
    public void setWaitTime(FishHook hook, int waitTime) {
        throw new RuntimeException("Not implemented");
    }
}
