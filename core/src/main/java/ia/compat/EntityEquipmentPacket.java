/*
 * Wraps an entity equipment packet and exposes the entity id, equipment slot and item as typed
 * getters and setters over the container in handle. Every accessor uses index 0 of its modifier.
 * The entity lookups resolve the packet's id against a world, and the PacketEvent overload takes
 * that world from the player the event belongs to.
 */
package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class EntityEquipmentPacket extends AbstractPacketWrapper {
    public static final PacketType TYPE;

    public EntityEquipmentPacket() {
        super(new PacketContainer(TYPE), TYPE);
        // Fills every field with its default, so fields the caller never sets still hold defined
        // values.
        this.handle.getModifier().writeDefaults();
    }

    public EntityEquipmentPacket(PacketContainer packet) {
        super(packet, TYPE);
    }

    public int getEntityId() {
        return this.handle.getIntegers().read(0);
    }

    public void setEntityId(int value) {
        this.handle.getIntegers().write(0, value);
    }

    /**
     * The id stored in the packet is looked up only in the world passed in.
     */
    public Entity getEntity(World world) {
        return this.handle.getEntityModifier(world).read(0);
    }

    /**
     * Searches the world of the player the event belongs to.
     */
    public Entity getEntity(PacketEvent event) {
        return this.getEntity(event.getPlayer().getWorld());
    }

    public EnumWrappers.ItemSlot getItemSlot() {
        return this.handle.getItemSlots().read(0);
    }

    public void setItemSlot(EnumWrappers.ItemSlot value) {
        this.handle.getItemSlots().write(0, value);
    }

    public ItemStack getItem() {
        return this.handle.getItemModifier().read(0);
    }

    public void setItem(ItemStack value) {
        this.handle.getItemModifier().write(0, value);
    }

    static {
        TYPE = PacketType.Play.Server.ENTITY_EQUIPMENT;
    }
}
