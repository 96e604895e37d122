/*
 * Wraps a ProtocolLib block change packet so callers can read and write its block position and
 * block data by name instead of by field index. Each accessor reads or writes index 0 of the
 * matching modifier on the container held in handle.
 */
package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.WrappedBlockData;

import org.bukkit.Location;
import org.bukkit.World;

public class BlockChangePacket extends AbstractPacketWrapper {
    public static final PacketType TYPE;

    public BlockChangePacket() {
        super(new PacketContainer(TYPE), TYPE);
        // Writes default values into every field, so a packet built from scratch starts with
        // defaults rather than unset fields.
        this.handle.getModifier().writeDefaults();
    }

    public BlockChangePacket(PacketContainer packet) {
        super(packet, TYPE);
    }

    public BlockPosition getBlockPosition() {
        return this.handle.getBlockPositionModifier().read(0);
    }

    public void setBlockPosition(BlockPosition position) {
        this.handle.getBlockPositionModifier().write(0, position);
    }

    /**
     * Turns the block position into a location in the given world at the block's corner, e.g.
     * position (3, 64, -2) gives (3.0, 64.0, -2.0).
     */
    public Location getLocation(World world) {
        return this.getBlockPosition().toVector().toLocation(world);
    }

    public WrappedBlockData getBlockData() {
        return this.handle.getBlockData().read(0);
    }

    public void setBlockData(WrappedBlockData value) {
        this.handle.getBlockData().write(0, value);
    }

    static {
        TYPE = PacketType.Play.Server.BLOCK_CHANGE;
    }
}
