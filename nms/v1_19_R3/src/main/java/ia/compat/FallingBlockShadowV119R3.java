/*
 * Shows a barrier falling block as a client-side shadow on v1_19_R3. The constructor builds the
 * entity by reflection at the location raised by SHADOW_Y_OFFSET. spawnFor, moveTo and destroyFor
 * then send its spawn, metadata, teleport and destroy packets to a list of viewers. All three use
 * the one fallingBlock, so the constructor must have built it before they run.
 * Features.useRawPackets picks the teleport path: a ProtocolLib packet reused across calls, or a
 * buffer written by hand.
 */
package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.List;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityMetadata;
import net.minecraft.server.level.WorldServer;
import net.minecraft.server.network.ServerPlayerConnection;
import net.minecraft.world.entity.item.EntityFallingBlock;
import net.minecraft.world.level.World;
import net.minecraft.world.level.block.state.IBlockData;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_19_R3.CraftWorld;
import org.bukkit.craftbukkit.v1_19_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R3.util.CraftMagicNumbers;
import org.bukkit.entity.Player;

@VersionedImplementation(version = Version.v1_19_R3, type = FallingBlockShadow.class)
public class FallingBlockShadowV119R3 extends FallingBlockShadow {
    /**
     * Looked up once per class. The parameters are world, x, y, z and an IBlockData.
     */
    private static final Constructor<EntityFallingBlock> fallingBlockCtor = ReflectionUtil.getConstructor(EntityFallingBlock.class, World.class, double.class, double.class, double.class, IBlockData.class);
    /**
     * Built once in the constructor. Its af() value is written as the entity in every outgoing
     * packet, so all packets target the same client-side entity.
     */
    private EntityFallingBlock fallingBlock;

    public FallingBlockShadowV119R3(Location location){
        position = new MutablePos(location.getX(), location.getY() + SHADOW_Y_OFFSET, location.getZ());
        try {
            WorldServer world = ((CraftWorld) location.getWorld()).getHandle();
            // The barrier block's o() value fills the IBlockData parameter. The entity is placed
            // at the already offset position.
            fallingBlock = fallingBlockCtor.newInstance(world, position.x, position.y, position.z, CraftMagicNumbers.getBlock(Material.BARRIER).o());
            fallingBlock.e(true);
        } catch (NullPointerException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            // NullPointerException is caught alongside the reflective failures, as when the
            // location has no world. fallingBlock then stays null.
            ErrorLogger.logError("Failed to get constructor for shadow.");
            e.printStackTrace();
        }
    }

    /**
     * Builds the spawn and metadata packets once and sends both to each active viewer. Inactive
     * viewers are skipped, and range is not checked here.
     */
    @Override
    @SuppressWarnings({"rawtypes"})
    public void spawnFor(List<Viewer> viewers) {
        Packet spawnPacket = fallingBlock.S();
        PacketPlayOutEntityMetadata metadataPacket = new PacketPlayOutEntityMetadata(fallingBlock.af(), fallingBlock.aj().c());

        for(int i = 0; i < viewers.size(); i++) {
            Viewer viewer = viewers.get(i);
            if (viewer.isActive()) {
                sendPacket(viewer.player, spawnPacket);
                // Sent after the spawn, so the client already has the entity this metadata applies
                // to.
                sendPacket(viewer.player, metadataPacket);
            }
        }
    }

    /**
     * Sends one destroy packet to every viewer, active or not, by writing straight to each
     * player's connection.
     */
    @Override
    @SuppressWarnings({"rawtypes"})
    public void destroyFor(List<Viewer> viewers) {
        PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[]{fallingBlock.af()});

        for(int i = 0; i < viewers.size(); i++) {
            ServerPlayerConnection connection = ((CraftPlayer) viewers.get(i).player).getHandle().b;
            // Players whose connection is null are skipped instead of failing the loop.
            if (connection != null)
                connection.a(packet);
        }
    }

    /**
     * Coordinates equal to the stored position send nothing. Example: a move from y 64 to y 65
     * sends y 65.35 to each active viewer in range.
     */
    @Override
    public void moveTo(double x, double y, double z, List<Viewer> viewers) {
        if(x == position.x && y == position.y && z == position.z) {
            return;
        }

        // The raw y is stored. The entity, for later spawns, and the outgoing packets add 0.35.
        position.set(x, y, z);
        fallingBlock.e(x, y + SHADOW_Y_OFFSET, z);

        for(int i = 0; i < viewers.size(); i++) {
            Viewer viewer = viewers.get(i);
            // Inactive or out-of-range viewers miss this move and keep the old position.
            if (!viewer.isActive() || !viewer.isInRange()) continue;

            if(!Features.useRawPackets) {
                // Created once and kept in the inherited field. The entity value never changes, so
                // later calls rewrite only the coordinates.
                if(teleportPacket == null) {
                    teleportPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                    teleportPacket.getModifier().write(0, fallingBlock.af());
                }

                // The same packet object is rewritten with identical values for each viewer before
                // it is sent.
                teleportPacket.getModifier().write(1, x);
                teleportPacket.getModifier().write(2, y + SHADOW_Y_OFFSET);
                teleportPacket.getModifier().write(3, z);

                sendPacket(viewer.player, teleportPacket);
            }
            else {
                // Teleport packet written by hand: id, entity, x, y, z, yaw, pitch, on ground
                PacketDataSerializer serializer = new PacketDataSerializer(Unpooled.buffer(30));
                // 30 bytes is only the starting capacity; the Netty buffer grows if the fields
                // need more.
                serializer.writeByte(ProtocolIds.teleportId);
                serializer.d(fallingBlock.af());
                serializer.writeDouble(x);
                serializer.writeDouble(y + SHADOW_Y_OFFSET);
                serializer.writeDouble(z);
                serializer.writeByte(0);
                serializer.writeByte(0);
                serializer.writeBoolean(false);
                // The raw path bypasses sendPacket and hands the filled buffer to
                // PacketManager.sendRaw.
                PacketManager.sendRaw(viewer.player, serializer);
            }
        }
    }

    /**
     * Writes a packet directly to the player's connection and does nothing when that connection is
     * null. player must be a CraftPlayer.
     */
    public void sendPacket(Player player, Packet<?> packet) {
        ServerPlayerConnection connection = ((CraftPlayer) player).getHandle().b;
        if (connection != null)
            connection.a(packet);
    }
}
