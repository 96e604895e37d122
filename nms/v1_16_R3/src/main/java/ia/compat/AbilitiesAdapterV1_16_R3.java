/*
 * Sends ability-related packets to one player on v1_16_R3 internals. Each method casts the Bukkit
 * Player to CraftPlayer to reach the server handle, so a Player of any other implementation fails
 * with ClassCastException. The class keeps no fields, so its methods can be called in any order.
 */
package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.server.v1_16_R3.EntityPlayer;
import net.minecraft.server.v1_16_R3.PacketPlayOutAbilities;
import net.minecraft.server.v1_16_R3.PacketPlayOutGameStateChange;
import net.minecraft.server.v1_16_R3.PlayerAbilities;

import org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Chosen by version through VersionedImplementation; the other adapters repeat this logic with that
 * version's mapped names.
 */
@VersionedImplementation(type = AbilitiesBridge.class, version = Version.v1_16_R3)
public class AbilitiesAdapterV1_16_R3 implements AbilitiesBridge {
    @Override
    public void sendFlySpeed(Player player, float f) {
        PacketContainer container = new PacketContainer(PacketType.Play.Server.GAME_STATE_CHANGE);
        // The first field of type PacketPlayOutGameStateChange.a is set to the constant d and the
        // first float to f; the ProtocolLib container is then handed to PacketSender.
        container.getSpecificModifier(PacketPlayOutGameStateChange.a.class).write(0, PacketPlayOutGameStateChange.d);
        container.getFloat().write(0, f);
        PacketSender.sendPacket(player, container);
    }

    @Override
    public void updateAbilities4(Player player) {
        ((CraftPlayer) player).getHandle().updateAbilities();
    }

    @Override
    public void sendAbilities(Player player, boolean allowFlight, boolean isFlying, float flySpeed) {
        EntityPlayer ep = ((CraftPlayer) player).getHandle();
        PlayerAbilities abilities = ep.abilities;

        // A fresh object is filled and sent, so the player's own abilities on the server stay
        // unchanged: only isFlying, canFly and flySpeed take the arguments, and the rest is
        // copied.
        PlayerAbilities newAbilities = new PlayerAbilities();
        newAbilities.isFlying = isFlying;
        newAbilities.canFly = allowFlight;
        newAbilities.flySpeed = flySpeed;
        newAbilities.canInstantlyBuild = abilities.canInstantlyBuild;
        newAbilities.isInvulnerable = abilities.isInvulnerable;
        newAbilities.walkSpeed = abilities.walkSpeed;

        // Without a playerConnection the packet is skipped, with no error.
        if (ep.playerConnection != null) {
            ep.playerConnection.sendPacket(new PacketPlayOutAbilities(newAbilities));
        }
    }
}
