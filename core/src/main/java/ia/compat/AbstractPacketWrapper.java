package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

/**
 * Base of the typed packet wrappers: handle is the wrapped ProtocolLib packet, which must be of the wrapper's type.
 */
public abstract class AbstractPacketWrapper implements PacketSender2 {
    protected final PacketContainer handle;

    protected AbstractPacketWrapper(PacketContainer handle, PacketType type) {
        if (handle.getType() != type)
            throw new IllegalArgumentException(handle.getType() + " is not a " + type + " packet");
        this.handle = handle;
    }

    @Override
    public void sendTo(Player player) {
        PacketManager.sendPacket(player, handle);
    }
}
