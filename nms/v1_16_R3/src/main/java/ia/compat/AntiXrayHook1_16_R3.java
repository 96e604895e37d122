/*
 * Decides for the 1.16 server build whether anti-xray applies to a world. A global force flag
 * wins; otherwise, when Features.paper is set, the value is read from Paper's per-world config
 * through reflection, and any other case yields false. The chunk and location queries return new
 * empty lists.
 */
package ia.compat;

import com.destroystokyo.paper.PaperWorldConfig;

import dev.lone.itemsadder.Main;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import lonelibs.dev.lone.fastnbt.nms.Version;

import org.apache.commons.lang.reflect.FieldUtils;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.craftbukkit.v1_16_R3.CraftWorld;

@VersionedImplementation(type = AntiXrayHook.class, version = Version.v1_16_R3)
public class AntiXrayHook1_16_R3 implements AntiXrayHook
{
    @Override
    public boolean isAntiXrayEnabled(World world)
    {
        // Main.forceAntiXray returns true for any world, so the reflective read below never runs.
        if (Main.forceAntiXray)
        {
            return true;
        }
        else if (Features.paper)
        {
            // The cast assumes a CraftWorld; getHandle gives the server world object that the
            // reflected field is read from.
            net.minecraft.server.v1_16_R3.WorldServer worldServer = ((CraftWorld) world).getHandle();
            // Paper keeps its per-world config in a field that is read via reflection
            Field field = FieldUtils.getField(net.minecraft.server.v1_16_R3.World.class, "paperConfig");

            try
            {
                // An IllegalAccessException is printed and not rethrown, so the method then
                // returns false.
                PaperWorldConfig paperConfig = (PaperWorldConfig) field.get(worldServer);
                return paperConfig.antiXray;
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
        }

        return false;
    }

    @Override
    public List<Block> getBlocksInChunk(Chunk chunk)
    {
        return new ArrayList<>();
    }

    @Override
    public List<Location> getExposedLocations(Chunk chunk)
    {
        return new ArrayList<>();
    }

    @Override
    public List<Location> getLocationsAround(Location location)
    {
        return new ArrayList<>();
    }
}
