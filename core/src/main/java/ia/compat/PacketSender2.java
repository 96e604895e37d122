package ia.compat;

import org.bukkit.entity.Player;

/**
 * A packet that sends itself.
 */
public interface PacketSender2 {
    void sendTo(Player player);
}
