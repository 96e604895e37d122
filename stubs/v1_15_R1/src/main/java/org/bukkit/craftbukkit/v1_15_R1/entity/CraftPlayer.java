// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_15_R1.entity;

import net.minecraft.server.v1_15_R1.EntityPlayer;
import net.minecraft.server.v1_15_R1.PlayerAbilities;

import org.bukkit.GameMode;
import org.bukkit.Location;

import standin.StandInPlayer;
import standin.StandInServer;

public class CraftPlayer extends StandInPlayer implements CraftEntity {
    private final EntityPlayer handle = new EntityPlayer(this);

    public CraftPlayer(StandInServer server, String name, Location location) {
        super(server, name, location);
    }

    /** The server's player, whose abilities follow this player's game mode, flight and speeds. */
    @Override
    public EntityPlayer getHandle() {
        PlayerAbilities abilities = handle.abilities;
        abilities.isInvulnerable = gameMode == GameMode.CREATIVE || gameMode == GameMode.SPECTATOR;
        abilities.isFlying = flying;
        abilities.canFly = allowFlight;
        abilities.canInstantlyBuild = gameMode == GameMode.CREATIVE;
        abilities.flySpeed = flySpeed;
        abilities.walkSpeed = walkSpeed;
        return handle;
    }
}
