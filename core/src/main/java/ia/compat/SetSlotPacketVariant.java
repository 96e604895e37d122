/*
 * Reads and writes the slot number at integer index 2 instead of 1, and keeps the parent's window
 * id and item fields.
 */
package ia.compat;

public class SetSlotPacketVariant extends SetSlotPacket {
    @Override
    public int getSlot() {
        return this.handle.getIntegers().read(2);
    }

    @Override
    public void setSlot(int value) {
        this.handle.getIntegers().write(2, value);
    }
}
