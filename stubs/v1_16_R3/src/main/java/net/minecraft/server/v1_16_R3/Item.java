// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import java.util.EnumMap;
import java.util.Map;

/** An item, one per material. */
public class Item {
    private static final Map<org.bukkit.Material, Item> items = new EnumMap<>(org.bukkit.Material.class);
    public final org.bukkit.Material material;

    private Item(org.bukkit.Material material) {
        this.material = material;
    }

    public static synchronized Item of(org.bukkit.Material material) {
        return items.computeIfAbsent(material, Item::new);
    }

    /** Its number in the item registry, which the stand-in numbers in the order of Bukkit's materials. */
    public static int getId(Item item) {
        return item.material.ordinal();
    }

    public ItemStack createItemStack() {
        return new ItemStack(this, 1);
    }

    /** Uses the item on the block hit: a block item places its block against the face hit and one is used up. */
    public EnumInteractionResult a(ItemActionContext context) {
        if (material.isAir() || !material.isBlock())
            return EnumInteractionResult.PASS;
        MovingObjectPositionBlock hit = context.hit();
        BlockPosition at = hit.block;
        context.world().world.setType(at.getX() + hit.direction.dx, at.getY() + hit.direction.dy, at.getZ() + hit.direction.dz, material);
        context.stack().subtract(1);
        return EnumInteractionResult.SUCCESS;
    }

    /** Uses the item in the air: a potion starts being drunk, other items do nothing. */
    public InteractionResultWrapper<ItemStack> a(World world, EntityPlayer human, EnumHand hand) {
        EnumInteractionResult result = material == org.bukkit.Material.POTION ? EnumInteractionResult.CONSUME : EnumInteractionResult.PASS;
        return new InteractionResultWrapper<>(result, human.getItemInHand(hand));
    }
}
