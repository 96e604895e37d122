// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

import org.bukkit.Location;

import standin.StandInEntity;
import standin.StandInWorld;

public class ItemBlock extends Item {
    private final Block block;

    public ItemBlock(Block block) {
        super(block.material);
        this.block = block;
    }

    /** Places its block where the context says, unless an entity's box takes that space. */
    public EnumInteractionResult a(BlockActionContext context) {
        BlockPosition pos = context.getClickPosition();
        StandInWorld world = context.getWorld().world;
        for (org.bukkit.entity.Entity e : world.getEntities()) {
            StandInEntity entity = (StandInEntity) e;
            Location at = entity.getLocation();
            double half = entity.width / 2;
            if (at.getX() + half > pos.getX() && at.getX() - half < pos.getX() + 1 && at.getY() + entity.height > pos.getY() && at.getY() < pos.getY() + 1
                    && at.getZ() + half > pos.getZ() && at.getZ() - half < pos.getZ() + 1)
                return EnumInteractionResult.FAIL;
        }
        world.setBlockData(pos.getX(), pos.getY(), pos.getZ(), block.getBlockData().data());
        return EnumInteractionResult.SUCCESS;
    }
}
