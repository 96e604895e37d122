/*
 * Keeps a barrier falling block as a client-side shadow on v1_20_R1. The constructor creates the
 * entity reflectively at the location lifted by SHADOW_Y_OFFSET. spawnFor, moveTo and destroyFor
 * turn it into spawn, metadata, teleport and destroy packets for the given viewers. The one
 * fallingBlock is shared by all of them, so it must exist before any is called. Teleports use
 * either a reused ProtocolLib packet or a hand-built buffer, depending on Features.useRawPackets.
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
import org.bukkit.craftbukkit.v1_20_R1.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R1.util.CraftMagicNumbers;
import org.bukkit.entity.Player;

@VersionedImplementation(type = FallingBlockShadow.class, version = Version.v1_20_R1)
public class FallingBlockShadowV120R1 extends FallingBlockShadow {
    /**
     * Resolved once for the class. It takes world, x, y, z and an IBlockData.
     */
    private static final Constructor<EntityFallingBlock> fallingBlockCtor = ReflectionUtil.getConstructor(EntityFallingBlock.class, World.class, double.class, double.class, double.class, IBlockData.class);
    /**
     * Created in the constructor. Its af() value is the entity written into every packet this
     * class sends.
     */
    private EntityFallingBlock fallingBlock;

    public FallingBlockShadowV120R1(Location location){
        position = new MutablePos(location.getX(), location.getY() + SHADOW_Y_OFFSET, location.getZ());
        try {
            WorldServer world = ((CraftWorld) location.getWorld()).getHandle();
            // The barrier block's n() value is passed as the IBlockData, at the offset position.
            fallingBlock = fallingBlockCtor.newInstance(world, position.x, position.y, position.z, CraftMagicNumbers.getBlock(Material.BARRIER).n());
            fallingBlock.e(true);
        } catch (NullPointerException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            // NullPointerException is caught along with reflective failures, as for a location
            // without a world. fallingBlock stays null in that case.
            ErrorLogger.logError("Failed to get constructor for shadow.");
            e.printStackTrace();
        }
    }

    /**
     * Both packets are built once per call and reused for each active viewer. Range is not checked
     * when spawning.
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
                // Metadata follows the spawn so the client already has the entity it describes.
                sendPacket(viewer.player, metadataPacket);
            }
        }
    }

    /**
     * Sends a single destroy packet to every viewer, including inactive ones, directly on each
     * connection.
     */
    @Override
    @SuppressWarnings({"rawtypes"})
    public void destroyFor(List<Viewer> viewers) {
        PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[]{fallingBlock.af()});

        for(int i = 0; i < viewers.size(); i++) {
            ServerPlayerConnection connection = ((CraftPlayer) viewers.get(i).player).getHandle().c;
            // A null connection is skipped so one player cannot stop the others from receiving the
            // destroy.
            if (connection != null)
                connection.a(packet);
        }
    }

    /**
     * Stores the raw y but sends y plus SHADOW_Y_OFFSET. Example: a move to y 70 sends 70.35, and
     * repeating the same coordinates sends nothing.
     */
    @Override
    public void moveTo(double x, double y, double z, List<Viewer> viewers) {
        if(x == position.x && y == position.y && z == position.z) {
            return;
        }

        position.set(x, y, z);
        fallingBlock.e(x, y + SHADOW_Y_OFFSET, z);

        for(int i = 0; i < viewers.size(); i++) {
            Viewer viewer = viewers.get(i);
            // Viewers that are inactive or out of range get no update for this move.
            if (!viewer.isActive() || !viewer.isInRange()) continue;

            if(!Features.useRawPackets) {
                // Built on the first teleport and kept in the inherited field. The entity value is
                // written only then, since it does not change.
                if(teleportPacket == null) {
                    teleportPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                    teleportPacket.getModifier().write(0, fallingBlock.af());
                }

                // Coordinates are overwritten for each viewer with the same values before the
                // shared packet goes out.
                teleportPacket.getModifier().write(1, x);
                teleportPacket.getModifier().write(2, y + SHADOW_Y_OFFSET);
                teleportPacket.getModifier().write(3, z);

                sendPacket(viewer.player, teleportPacket);
            }
            else {
                // Teleport packet written by hand: id, entity, x, y, z, yaw, pitch, on ground
                PacketDataSerializer serializer = new PacketDataSerializer(Unpooled.buffer(30));
                // 30 bytes is just the initial capacity; the buffer expands if needed.
                serializer.writeByte(ProtocolIds.teleportId);
                serializer.d(fallingBlock.af());
                serializer.writeDouble(x);
                serializer.writeDouble(y + SHADOW_Y_OFFSET);
                serializer.writeDouble(z);
                serializer.writeByte(0);
                serializer.writeByte(0);
                serializer.writeBoolean(false);
                // The raw buffer bypasses sendPacket and is handed to PacketManager.sendRaw.
                PacketManager.sendRaw(viewer.player, serializer);
            }
        }
    }

    /**
     * Writes straight to the player's connection, and silently skips a null connection. player
     * must be a CraftPlayer.
     */
    public void sendPacket(Player player, Packet<?> packet) {
        ServerPlayerConnection connection = ((CraftPlayer) player).getHandle().c;
        if (connection != null)
            connection.a(packet);
    }
}
