// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

/** Using an item on a block: who, with which hand, what was hit, and the item used (f). */
public class ItemActionContext {
    protected final Entity b;
    protected final EnumHand c;
    protected final MovingObjectPositionBlock d;
    protected ItemStack f;

    public ItemActionContext(Entity user, EnumHand hand, MovingObjectPositionBlock hit) {
        b = user;
        c = hand;
        d = hit;
    }
}
