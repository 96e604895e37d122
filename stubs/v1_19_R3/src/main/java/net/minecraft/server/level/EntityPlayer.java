// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.level;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.game.PacketPlayOutAbilities;
import net.minecraft.network.protocol.game.PacketPlayOutResourcePackSend;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.PlayerAbilities;
import net.minecraft.world.inventory.Container;

import org.bukkit.GameMode;

import standin.StandInPlayer;

public class EntityPlayer extends Entity {
    public final PlayerConnection b;
    /** The open window: the player's own inventory until another opens. */
    public Container bP = new Container(0, net.minecraft.world.inventory.Containers.a);

    public EntityPlayer(StandInPlayer player) {
        super(player);
        b = new PlayerConnection(player);
    }

    /** The player's abilities as the server holds them now. */
    public PlayerAbilities fK() {
        StandInPlayer p = (StandInPlayer) bukkit();
        PlayerAbilities abilities = new PlayerAbilities();
        abilities.a = p.gameMode == GameMode.CREATIVE || p.gameMode == GameMode.SPECTATOR;
        abilities.b = p.flying;
        abilities.c = p.allowFlight;
        abilities.d = p.gameMode == GameMode.CREATIVE;
        abilities.f = p.flySpeed;
        abilities.g = p.walkSpeed;
        return abilities;
    }

    /** Sends the player its abilities. */
    public void w() {
        b.a(new PacketPlayOutAbilities(fK()));
    }

    /** Sends the player a resource pack. */
    public void a(String url, String hash, boolean required, IChatBaseComponent prompt) {
        b.a(new PacketPlayOutResourcePackSend(url, hash, required, prompt));
    }
}
