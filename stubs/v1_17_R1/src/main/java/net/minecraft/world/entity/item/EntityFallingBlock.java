// Stand-in for the 1.17.1 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.entity.item;

import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutSpawnEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.World;
import net.minecraft.world.level.block.state.IBlockData;

import org.bukkit.Location;
import org.bukkit.entity.EntityType;

import standin.StandInEntity;

/** A falling block made by the server but not added to its world: no one tracks it. */
public class EntityFallingBlock extends Entity {
    private final IBlockData block;

    private EntityFallingBlock(World world, double x, double y, double z, IBlockData block) {
        super(new StandInEntity(world.world.getStandInServer(), EntityType.FALLING_BLOCK, new Location(world.world, x, y, z)), world);
        this.block = block;
        bukkit().width = 0.98;
        bukkit().height = 0.98;
    }

    /** Its spawn packet. */
    public Packet<?> getPacket() {
        Location at = bukkit().getLocation();
        return new PacketPlayOutSpawnEntity(getId(), "FALLING_BLOCK:" + block.data().getAsString(), at.getX(), at.getY(), at.getZ());
    }
}
