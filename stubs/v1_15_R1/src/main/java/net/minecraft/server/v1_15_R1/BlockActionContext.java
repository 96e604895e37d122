// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

/** Placing a block: a is true when the placed block replaces the clicked one, else it goes beside it. */
public class BlockActionContext extends ItemActionContext {
    private boolean a;

    public BlockActionContext(ItemActionContext context) {
        super(context.b, context.c, context.d);
        f = context.f;
    }

    /** Where the block goes. */
    public BlockPosition getClickPosition() {
        BlockPosition hit = d.getBlockPosition();
        EnumDirection side = d.getDirection();
        return a ? hit : new BlockPosition(hit.getX() + side.getAdjacentX(), hit.getY() + side.getAdjacentY(), hit.getZ() + side.getAdjacentZ());
    }

    public World getWorld() {
        return b.getWorld();
    }
}
