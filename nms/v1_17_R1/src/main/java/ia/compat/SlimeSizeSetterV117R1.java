/*
 * Sets a slime's size on v1_17_R1. It reads the size key once by reflection and caches it in a
 * static field. It then casts the entity to CraftSlime and passes the key and size to its data
 * watcher's set call.
 */
package ia.compat;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.network.syncher.DataWatcherObject;
import net.minecraft.world.entity.monster.EntitySlime;

import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.craftbukkit.v1_17_R1.entity.CraftSlime;
import org.bukkit.entity.Entity;

@VersionedImplementation(version = Version.v1_17_R1, type = SlimeSizeSetter.class)
public class SlimeSizeSetterV117R1 implements SlimeSizeSetter {
    /**
     * Shared by every instance and null until a lookup succeeds.
     */
    static Object sizeKey = null;

    @Override
    public void setSize(Entity slime, int size) {
        if(sizeKey == null) {
            try {
                // Reads the static field named bU, forcing access past its visibility.
                sizeKey = FieldUtils.readStaticField(EntitySlime.class, "bU", true);
            } catch (IllegalAccessException exception) {
                ErrorLogger.logError("Error getting SIZE field of Slime entity.");
                exception.printStackTrace();
                // sizeKey stays null, so this call sets nothing and the next call retries the
                // lookup.
                return;
            }
        }

        ((CraftSlime) slime).getHandle().getDataWatcher().set((DataWatcherObject<Integer>) sizeKey, size);
    }
}
