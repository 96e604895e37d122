// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack;

import standin.StandInLivingEntity;
import standin.StandInPlayer;

public class EntityPlayer extends Entity {
    public final PlayerConnection playerConnection;
    public final PlayerAbilities abilities = new PlayerAbilities();
    /** The open window: the player's own inventory until another opens. */
    public Container activeContainer = new Container();

    public EntityPlayer(StandInPlayer player) {
        super(player);
        playerConnection = new PlayerConnection(player);
    }

    public WorldServer getWorldServer() {
        return (WorldServer) world;
    }

    /** Sends the player its abilities. */
    public void updateAbilities() {
        playerConnection.sendPacket(new PacketPlayOutAbilities(abilities));
    }

    /** Sends the player the items of the window again. */
    public void updateInventory(Container container) {
        ((StandInPlayer) bukkit()).updateInventory();
    }

    /** Hits the entity: a living one loses the damage of a bare hand. */
    public void attack(Entity target) {
        if (target.bukkit() instanceof StandInLivingEntity living)
            living.health -= 1;
    }

    /** Uses the hand on the entity; the stand-in's entities note it and have no use of their own. */
    public EnumInteractionResult a(Entity target, EnumHand hand) {
        target.interactedBy.add(this);
        return EnumInteractionResult.PASS;
    }

    public ItemStack getEquipment(EnumItemSlot slot) {
        return CraftItemStack.asNMSCopy(((StandInPlayer) bukkit()).getInventory().getItem(slot.bukkit));
    }

    /** The stack held in the hand. */
    public ItemStack getItemInHand(EnumHand hand) {
        return getEquipment(hand == EnumHand.MAIN_HAND ? EnumItemSlot.MAINHAND : EnumItemSlot.OFFHAND);
    }
}
