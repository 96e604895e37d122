/*
 * Version-specific operations that PacketSender uses to send fly speed and ability state to
 * players.
 */
package ia.compat;

import org.bukkit.entity.Player;

public interface AbilitiesBridge {
    void sendFlySpeed(Player player, float speed);

    void updateAbilities4(Player player);

    void sendAbilities(Player player, boolean canFly, boolean isFlying, float flySpeed);
}
