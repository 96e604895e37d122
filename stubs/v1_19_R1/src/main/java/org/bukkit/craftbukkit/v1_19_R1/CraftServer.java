// Stand-in for the 1.19.2 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_19_R1;

import net.minecraft.network.chat.IChatMutableComponent;
import net.minecraft.network.chat.contents.LiteralContents;
import net.minecraft.server.MinecraftServer;

import org.bukkit.Location;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftFishHook;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftLivingEntity;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftSlime;
import org.bukkit.entity.EntityType;

import standin.StandInChunk;
import standin.StandInEntity;
import standin.StandInPlayer;
import standin.StandInServer;
import standin.StandInWorld;

public class CraftServer extends StandInServer {
    private final MinecraftServer console = new MinecraftServer();

    public MinecraftServer getServer() {
        return console;
    }

    @Override
    protected StandInWorld newWorld(String name) {
        return new CraftWorld(this, name);
    }

    @Override
    protected StandInChunk newChunk(StandInWorld world, int x, int z) {
        return new CraftChunk((CraftWorld) world, x, z);
    }

    @Override
    protected StandInPlayer newPlayer(String name, Location at) {
        return new CraftPlayer(this, name, at);
    }

    @Override
    protected StandInEntity newEntity(EntityType type, Location at) {
        // Only slimes and fishing hooks get their own classes here; every other type becomes a
        // plain living entity, where CraftBukkit has a class for each entity type.
        return switch (type) {
            case SLIME -> new CraftSlime(this, at);
            case FISHING_HOOK -> new CraftFishHook(this, at);
            default -> new CraftLivingEntity(this, type, at);
        };
    }

    @Override
    public Object toNmsComponent(Object component) {
        return IChatMutableComponent.a(new LiteralContents(String.valueOf(component)));
    }
}
