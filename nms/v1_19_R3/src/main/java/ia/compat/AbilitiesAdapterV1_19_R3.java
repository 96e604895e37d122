/*
 * Sends ability packets to a single player on v1_19_R3 internals, chosen through the
 * VersionedImplementation annotation. Each method casts the Bukkit Player to CraftPlayer, so other
 * Player types throw ClassCastException; updateAbilities4 forwards to the handle's w(), and no
 * state is shared between methods.
 */
package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.network.protocol.game.PacketPlayOutAbilities;
import net.minecraft.network.protocol.game.PacketPlayOutGameStateChange;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.world.entity.player.PlayerAbilities;

import org.bukkit.craftbukkit.v1_19_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

@VersionedImplementation(type = AbilitiesBridge.class, version = Version.v1_19_R3)
public class AbilitiesAdapterV1_19_R3 implements AbilitiesBridge {
    @Override
    public void sendFlySpeed(Player player, float f) {
        PacketContainer container = new PacketContainer(PacketType.Play.Server.GAME_STATE_CHANGE);
        // Sets the first PacketPlayOutGameStateChange.a field to d and the first float to f, then
        // PacketSender sends the container.
        container.getSpecificModifier(PacketPlayOutGameStateChange.a.class).write(0, PacketPlayOutGameStateChange.d);
        container.getFloat().write(0, f);
        PacketSender.sendPacket(player, container);
    }

    @Override
    public void updateAbilities4(Player player) {
        ((CraftPlayer) player).getHandle().w();
    }

    @Override
    public void sendAbilities(Player player, boolean allowFlight, boolean isFlying, float flySpeed) {
        EntityPlayer ep = ((CraftPlayer) player).getHandle();
        PlayerAbilities abilities = ep.fK();

        // A new object is sent, so the abilities from fK() stay unchanged on the server; b, c and
        // f take the arguments, and d, a and g are copied.
        PlayerAbilities newAbilities = new PlayerAbilities();
        newAbilities.b = isFlying;
        newAbilities.c = allowFlight;
        newAbilities.f = flySpeed;
        newAbilities.d = abilities.d;
        newAbilities.a = abilities.a;
        newAbilities.g = abilities.g;

        // With ep.b null, nothing is sent.
        if (ep.b != null) {
            ep.b.a(new PacketPlayOutAbilities(newAbilities));
        }
    }
}
