/*
 * Declares the block operations that need server internals, so each server version can supply them
 * behind one type: reading a material's sounds, testing placement, ticking, neighbour and fluid
 * updates, and redstone power. Hit, place and fall sounds default to null, and resetRedstonePower
 * passes 0 to setRedstonePower.
 */
package ia.compat;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public interface BlockHandler
{
    void setSpawnerItem( Block block, CustomItem customBlock );
    
    Sound getStepSound( Material mat );

    Sound getBreakSound( Material mat );

    /**
     * Callers of these three methods get null from any implementation that does not override them.
     */
    default Sound getHitSound( Material mat )
    {
        return null;
    }

    default Sound getPlaceSound( Material mat )
    {
        return null;
    }

    default Sound getFallSound( Material mat )
    {
        return null;
    }

    boolean canPlace( Player player, Location location, Material material );

    void tickBlock( Block block );

    void updateNeighbors( Block block );

    void scheduleTick( Block block );

    void setPowered( Block block, boolean powered );

    @Deprecated
    void resetBlock( Block block );

    boolean spreadFluids( Block block );

    void setRedstonePower( Block block, int power );

    default void resetRedstonePower( Block block )
    {
        setRedstonePower( block, 0 );
    }
}
