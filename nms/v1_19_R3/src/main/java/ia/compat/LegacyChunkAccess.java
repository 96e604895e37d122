/*
 * Gets the server chunk behind a Bukkit chunk. It prefers a no-argument getHandle found by
 * reflection and otherwise calls the overload that takes a chunk status.
 */
package ia.compat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.world.level.chunk.Chunk;
import net.minecraft.world.level.chunk.ChunkStatus;

import org.bukkit.craftbukkit.v1_19_R3.CraftChunk;

public class LegacyChunkAccess
{
    private static boolean legacyHandleFound;
    private static Method getHandleMethod;
    static
    {
        try
        {
            // The flag turns true only after the lookup succeeds; a missing method leaves it false
            // and the exception is dropped.
            legacyHandleFound = false;
            getHandleMethod = CraftChunk.class.getMethod("getHandle");
            legacyHandleFound = true;
        }
        catch (NoSuchMethodException ignored)
        {
        }
    }

    public static Chunk getNmsChunk(org.bukkit.Chunk bukkitChunk)
    {
        if (legacyHandleFound)
        {
            try
            {
                return (Chunk) getHandleMethod.invoke(bukkitChunk);
            }
            catch (IllegalAccessException | InvocationTargetException e)
            {
                // A failed reflective call is logged, and execution then falls through to the
                // status-taking getHandle.
                ErrorLogger.logException("Error calling getHandle legacy method. Try updating the server.", e);
            }
        }

        return (Chunk) ((CraftChunk) bukkitChunk).getHandle(ChunkStatus.o);
    }
}
