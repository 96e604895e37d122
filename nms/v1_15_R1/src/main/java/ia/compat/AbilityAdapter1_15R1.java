/*
 * Implements AbilitiesBridge for the 1.15 R1 server, using ProtocolLib packets for fly speed and
 * direct server calls for refreshing and sending abilities.
 */
package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.server.v1_15_R1.EntityPlayer;
import net.minecraft.server.v1_15_R1.PacketPlayOutAbilities;
import net.minecraft.server.v1_15_R1.PlayerAbilities;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

@VersionedImplementation(type = AbilitiesBridge.class, version = Version.v1_15_R1)
public class AbilityAdapter1_15R1 implements AbilitiesBridge {
    @Override
    public void sendFlySpeed(Player player, float speed) {
        // Writes 3 into the first integer slot and the speed into the first float slot; sending
        // goes through PacketSender.sendPacket, whose false result on failure is ignored here.
        PacketContainer flyPacket = new PacketContainer(PacketType.Play.Server.GAME_STATE_CHANGE);

        flyPacket.getIntegers().write(0, 3);
        flyPacket.getFloat().write(0, speed);
        PacketSender.sendPacket(player, flyPacket);
    }

    @Override
    public void updateAbilities4(Player player) {
        ((CraftPlayer) player).getHandle().updateAbilities();
    }

    @Override
    public void sendAbilities(Player player, boolean canFly, boolean isFlying, float flySpeed) {
        EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
        PlayerAbilities currentAbilities = entityPlayer.abilities;

        // Builds a fresh abilities object so that only the client hears the new values; the
        // player's server-side abilities stay as they are, and the other three values are copied
        // from them.
        PlayerAbilities newAbilities = new PlayerAbilities();

        newAbilities.isFlying = isFlying;
        newAbilities.canFly = canFly;
        newAbilities.flySpeed = flySpeed;
        newAbilities.canInstantlyBuild = currentAbilities.canInstantlyBuild;
        newAbilities.isInvulnerable = currentAbilities.isInvulnerable;
        newAbilities.walkSpeed = currentAbilities.walkSpeed;

        if (entityPlayer.playerConnection != null) {
            entityPlayer.playerConnection.sendPacket(new PacketPlayOutAbilities(newAbilities));
        }
    }
}
