/*
 * Extends the equipment packet wrapper with setSlotAndItem, which passes the slot and item to
 * EquipmentHandler's shared instance so it can write both into the container at once. The
 * overridden accessors use the same index-0 fields as the parent.
 */
package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class EquipmentPacketVariantB extends EntityEquipmentPacket {
    /**
     * The same packet type as the parent's TYPE.
     */
    public static final PacketType VARIANT_B_TYPE;

    /**
     * Relies on the parent's no-argument constructor, which builds a new entity equipment
     * container with default fields.
     */
    public EquipmentPacketVariantB() {
    }

    public EquipmentPacketVariantB(PacketContainer packet) {
        super(packet);
    }

    @Override
    public int getEntityId() {
        return this.handle.getIntegers().read(0);
    }

    @Override
    public void setEntityId(int value) {
        this.handle.getIntegers().write(0, value);
    }

    @Override
    public Entity getEntity(World world) {
        return this.handle.getEntityModifier(world).read(0);
    }

    @Override
    public Entity getEntity(PacketEvent event) {
        return this.getEntity(event.getPlayer().getWorld());
    }

    @Override
    public ItemStack getItem() {
        return this.handle.getItemModifier().read(0);
    }

    /**
     * Hands over the raw container, so the field layout for slot and item is decided inside
     * EquipmentHandler.
     */
    public void setSlotAndItem(EnumWrappers.ItemSlot slot, ItemStack value) {
        EquipmentHandler.getInstance().setEquipment(this.handle, slot, value);
    }

    static {
        VARIANT_B_TYPE = PacketType.Play.Server.ENTITY_EQUIPMENT;
    }
}
