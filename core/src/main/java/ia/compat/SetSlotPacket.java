/*
 * Wraps a set slot packet whose window id sits in integer index 0, slot number in integer index 1
 * and item in item index 0 of the container in handle. An instance made with no arguments starts
 * from default field values.
 */
package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.inventory.ItemStack;

public class SetSlotPacket extends AbstractPacketWrapper {
    public static final PacketType TYPE;

    public SetSlotPacket() {
        super(new PacketContainer(TYPE), TYPE);
        this.handle.getModifier().writeDefaults();
    }

    public SetSlotPacket(PacketContainer packet) {
        super(packet, TYPE);
    }

    public int getWindowId() {
        return this.handle.getIntegers().read(0);
    }

    public void setWindowId(int value) {
        this.handle.getIntegers().write(0, value);
    }

    /**
     * A subclass reads the slot from a different index, so callers should go through getSlot
     * rather than the raw container.
     */
    public int getSlot() {
        return this.handle.getIntegers().read(1);
    }

    public void setSlot(int value) {
        this.handle.getIntegers().write(1, value);
    }

    public ItemStack getItem() {
        return this.handle.getItemModifier().read(0);
    }

    public void setItem(ItemStack value) {
        this.handle.getItemModifier().write(0, value);
    }

    static {
        TYPE = PacketType.Play.Server.SET_SLOT;
    }
}
