/*
 * Gets the server chunk behind a Bukkit chunk on this build by casting to CraftChunk and calling
 * getHandle with ChunkStatus.n.
 */
package ia.compat;

import net.minecraft.world.level.chunk.Chunk;
import net.minecraft.world.level.chunk.ChunkStatus;

import org.bukkit.craftbukkit.v1_20_R1.CraftChunk;

public class ChunkAccess1_20_R1
{
    public static Chunk getNmsChunk(org.bukkit.Chunk bukkitChunk)
    {
        return (Chunk) ((CraftChunk) bukkitChunk).getHandle(ChunkStatus.n);
    }
}
