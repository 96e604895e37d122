/*
 * Routes ability and fly-speed updates for players through an AbilitiesBridge chosen by ImplLoader
 * and held in one lazily created shared instance. Each static entry point fetches that instance,
 * skips spectators and hands the work to the bridge. refreshAbilities sends a speed at once and
 * asks the bridge to update abilities later through Scheduler. It also wraps ProtocolLib sending
 * so that any failure becomes a false result.
 */
package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;

public final class PacketSender {
    public final AbilitiesBridge abilityAdapter;
    private static PacketSender instance = null;

    /**
     * Creates the instance on first use, so ImplLoader runs only when a method here is first
     * called.
     */
    private static PacketSender getInstance() {
        if (instance == null)
            instance = new PacketSender();

        return instance;
    }

    PacketSender() {
        this.abilityAdapter = ImplLoader.load(AbilitiesBridge.class);
    }

    public static AbilitiesBridge getAdapter() {
        return getInstance().abilityAdapter;
    }

    public static void resetFlySpeed(Player player) {
        if (player.getGameMode() == GameMode.SPECTATOR)  {
            return;
        }

        getInstance().abilityAdapter.sendFlySpeed(player, 3);
    }

    public static void refreshAbilities(Player player) {
        if(player.getGameMode() == GameMode.SPECTATOR) {
            return;
        }

        getInstance().abilityAdapter.sendFlySpeed(player, flySpeedFor(player.getGameMode()));

        Scheduler.runLater(() -> {
            getInstance().abilityAdapter.updateAbilities4(player);
        }, 5);
    }

    /**
     * Maps each game mode to a fixed value: for example, CREATIVE gives 1 and ADVENTURE gives 2,
     * and any mode outside the four cases gives -1.
     */
    public static float flySpeedFor(GameMode gm) {
        switch (gm) {
            case SURVIVAL: return 0;
            case CREATIVE: return 1;
            case ADVENTURE: return 2;
            case SPECTATOR: return 3;
        }

        return -1;
    }

    @Deprecated
    private static void sendSpeedPacket (Player player, float speed) {
        PacketContainer flyPacket = ProtocolLibrary.getProtocolManager().createPacket(PacketType.Play.Server.ABILITIES);
        flyPacket.getFloat().write(0, speed);
        try {
            ProtocolLibrary.getProtocolManager().sendServerPacket(player, flyPacket);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean sendPacket (Player player, PacketContainer packet) {
        try {
            ProtocolLibrary.getProtocolManager().sendServerPacket(player, packet);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
