/*
 * Displays a barrier falling block as a client-side shadow on v1_20_R2. The constructor builds the
 * entity by reflection at the location plus SHADOW_Y_OFFSET. spawnFor, moveTo and destroyFor send
 * the matching packets to each viewer list. Every packet except the raw teleport goes through
 * sendPacket and so through PacketManager's dispatcher. The shared fallingBlock must have been
 * built before any of these run.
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
import net.minecraft.world.entity.item.EntityFallingBlock;
import net.minecraft.world.level.World;
import net.minecraft.world.level.block.state.IBlockData;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_20_R2.util.CraftMagicNumbers;
import org.bukkit.entity.Player;

@VersionedImplementation(version = Version.v1_20_R2, type = FallingBlockShadow.class)
public class FallingBlockShadowV120R2 extends FallingBlockShadow {
    /**
     * Looked up once for the class. Its parameters are world, x, y, z and an IBlockData.
     */
    private static final Constructor<EntityFallingBlock> fallingBlockCtor = ReflectionUtil.getConstructor(EntityFallingBlock.class, World.class, double.class, double.class, double.class, IBlockData.class);
    /**
     * Created by the constructor. Its ah() value is written as the entity in every packet sent
     * here.
     */
    private EntityFallingBlock fallingBlock;

    public FallingBlockShadowV120R2(Location location){
        position = new MutablePos(location.getX(), location.getY() + SHADOW_Y_OFFSET, location.getZ());
        try {
            WorldServer world = ((CraftWorld) location.getWorld()).getHandle();
            // The barrier block's n() value fills the IBlockData parameter, at the already raised
            // position.
            fallingBlock = fallingBlockCtor.newInstance(world, position.x, position.y, position.z, CraftMagicNumbers.getBlock(Material.BARRIER).n());
            fallingBlock.e(true);
        } catch (NullPointerException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            // NullPointerException is caught together with reflective errors, such as a location
            // with no world. fallingBlock is then left null.
            ErrorLogger.logError("Failed to get constructor for shadow.");
            e.printStackTrace();
        }
    }

    /**
     * Spawn and metadata packets are built once and sent to each active viewer in that order, so
     * the metadata targets an entity the client already has.
     */
    @Override
    @SuppressWarnings({"rawtypes"})
    public void spawnFor(List<Viewer> viewers) {
        Packet spawnPacket = fallingBlock.di();
        PacketPlayOutEntityMetadata metadataPacket = new PacketPlayOutEntityMetadata(fallingBlock.ah(), fallingBlock.al().c());

        for(int i = 0; i < viewers.size(); i++) {
            Viewer viewer = viewers.get(i);
            if (viewer.isActive()) {
                sendPacket(viewer.player, spawnPacket);
                sendPacket(viewer.player, metadataPacket);
            }
        }
    }

    /**
     * One destroy packet goes to every viewer through the dispatcher, with no activity or range
     * check.
     */
    @Override
    @SuppressWarnings({"rawtypes"})
    public void destroyFor(List<Viewer> viewers) {
        PacketPlayOutEntityDestroy packet = new PacketPlayOutEntityDestroy(new int[]{fallingBlock.ah()});
        for(int i = 0; i < viewers.size(); i++) {
            sendPacket(viewers.get(i).player, packet);
        }
    }

    /**
     * Unchanged coordinates return at once. Otherwise the raw y is stored and y plus
     * SHADOW_Y_OFFSET is sent: a move to y 10 sends 10.35.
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
            // Inactive or out-of-range viewers are skipped for this move.
            if (!viewer.isActive() || !viewer.isInRange()) continue;

            if(!Features.useRawPackets) {
                // Created on first use and kept in the inherited field. The entity is set only
                // here because it never changes.
                if(teleportPacket == null) {
                    teleportPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                    teleportPacket.getModifier().write(0, fallingBlock.ah());
                }

                // The shared packet's coordinates are rewritten with the same values before each
                // send.
                teleportPacket.getModifier().write(1, x);
                teleportPacket.getModifier().write(2, y + SHADOW_Y_OFFSET);
                teleportPacket.getModifier().write(3, z);

                sendPacket(viewer.player, teleportPacket);
            }
            else {
                // Teleport packet written by hand: id, entity, x, y, z, yaw, pitch, on ground
                PacketDataSerializer serializer = new PacketDataSerializer(Unpooled.buffer(30));
                // 30 bytes is the buffer's starting capacity, not a limit; it grows as the fields
                // are written.
                serializer.k(ProtocolIds.teleportId);
                serializer.c(fallingBlock.ah());
                serializer.a(x);
                serializer.a(y + SHADOW_Y_OFFSET);
                serializer.a(z);
                serializer.k(0);
                serializer.k(0);
                serializer.a(false);
                // This path skips sendPacket and hands the raw buffer to PacketManager.sendRaw.
                PacketManager.sendRaw(viewer.player, serializer);
            }
        }
    }

    /**
     * Routes every packet through PacketManager's dispatcher instead of the player's connection.
     */
    public void sendPacket(Player player, Packet<?> packet) {
        PacketManager.getDispatcher().sendPacketData(player, packet);
    }
}
