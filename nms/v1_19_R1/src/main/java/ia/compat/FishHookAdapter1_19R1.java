/*
 * Sets a fishing hook's wait time on the 1.19 R1 server by reaching the server-side hook entity
 * behind the Bukkit FishHook and writing the value into its int field "as" through reflection.
 */
package ia.compat;

import java.lang.reflect.Field;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.world.entity.projectile.EntityFishingHook;

import org.bukkit.craftbukkit.v1_19_R1.entity.CraftEntity;
import org.bukkit.entity.FishHook;

@VersionedImplementation(type = FishHookAdapter.class, version = Version.v1_19_R1)
public class FishHookAdapter1_19R1 implements FishHookAdapter {
    @Override
    public void setWaitTime(FishHook hook, int waitTime) {
        // The cast assumes the hook is a CraftEntity whose handle is an EntityFishingHook, as on
        // this server version.
        EntityFishingHook nmsEntity = (EntityFishingHook) ((CraftEntity) hook).getHandle();
        Field field = null;
        try {
            field = EntityFishingHook.class.getDeclaredField("as");
        } catch (NoSuchFieldException | SecurityException e) {
            e.printStackTrace();
        }

        field.setAccessible(true);

        try {
            field.setInt(nmsEntity, waitTime);
        } catch (IllegalArgumentException | IllegalAccessException e) {
            e.printStackTrace();
        }

        field.setAccessible(false);
    }
}
