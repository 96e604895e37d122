/*
 * Extends the equipment packet wrapper with setSlotAndItem, which gives the slot and item to
 * EquipmentHandler's shared instance to write into the container together. The overridden getters
 * and setter touch the same index-0 fields as the parent.
 */
package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

public class EquipmentPacketVariantC extends EntityEquipmentPacket {
    /**
     * Same packet type as the parent's TYPE.
     */
    public static final PacketType VARIANT_C_TYPE;

    /**
     * Implicitly runs the parent's no-argument constructor, which creates a new entity equipment
     * container filled with defaults.
     */
    public EquipmentPacketVariantC() {
    }

    public EquipmentPacketVariantC(PacketContainer packet) {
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
     * The raw container is passed along, so EquipmentHandler controls how the slot and item are
     * stored.
     */
    public void setSlotAndItem(EnumWrappers.ItemSlot slot, ItemStack value) {
        EquipmentHandler.getInstance().setEquipment(this.handle, slot, value);
    }

    static {
        VARIANT_C_TYPE = PacketType.Play.Server.ENTITY_EQUIPMENT;
    }
}
