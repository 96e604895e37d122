/*
 * Backs the shadow on v1_18_R2 with a falling-block entity in barrier state, built reflectively.
 * Its S() packet, ae() value and ai() result feed the packets sent to players. Spawn and destroy
 * packets go straight to player connections. moveTo picks either a reused ProtocolLib container or
 * a hand-built buffer, depending on Features.useRawPackets. Every later method reads fallingBlock,
 * so construction must succeed first.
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
import org.bukkit.craftbukkit.v1_18_R2.CraftWorld;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_18_R2.util.CraftMagicNumbers;
import org.bukkit.entity.Player;

@VersionedImplementation(version = Version.v1_18_R2, type = FallingBlockShadow.class)
public class FallingBlockShadowV1_18R2 extends FallingBlockShadow {
    /**
     * Looked up once at class load; its parameter types must match this server's falling-block
     * constructor exactly.
     */
    private static final Constructor<EntityFallingBlock> blockConstructor = ReflectionUtil.getConstructor(EntityFallingBlock.class, World.class, double.class, double.class, double.class, IBlockData.class);
    private EntityFallingBlock fallingBlock;

    public FallingBlockShadowV1_18R2(Location loc) {
        // The stored y includes SHADOW_Y_OFFSET, so a location at 64.0 gives 64.35. moveTo stores
        // y without the offset, so a later move to 64.0 is not skipped.
        position = new MutablePos(loc.getX(), loc.getY() + SHADOW_Y_OFFSET, loc.getZ());
        try {
            WorldServer level = ((CraftWorld)loc.getWorld()).getHandle();
            // The block state comes from n() on the barrier block, and e(true) runs once on the
            // new entity before any packet is built.
            fallingBlock = blockConstructor.newInstance(level, position.x, position.y, position.z, CraftMagicNumbers.getBlock(Material.BARRIER).n());
            fallingBlock.e(true);
        } catch (NullPointerException | InstantiationException | IllegalAccessException | InvocationTargetException e) {
            ErrorLogger.logError("Failed to get constructor for shadow.");
            e.printStackTrace();
        }
    }

    @Override
    public void spawnFor(List<Viewer> viewers) {
        // Both packets are built once and the same objects go to every active viewer, with spawn
        // sent before metadata.
        Packet<?> spawnPacket = this.fallingBlock.S();
        PacketPlayOutEntityMetadata data = new PacketPlayOutEntityMetadata(this.fallingBlock.ae(), fallingBlock.ai(), true);
        for (int i = 0; i < viewers.size(); i++) {
            Viewer viewer = viewers.get(i);
            if (viewer.isActive()) {
                sendRawPacket(viewer.player, spawnPacket);
                sendRawPacket(viewer.player, data);
            }
        }
    }

    @Override
    public void destroyFor(List<Viewer> viewers) {
        // The single ae() value here also fills teleport field 0 and the raw buffer, so all
        // packets carry the same number.
        PacketPlayOutEntityDestroy destroy = new PacketPlayOutEntityDestroy(new int[] { fallingBlock.ae() });

        for (int i = 0; i < viewers.size(); i++) {
            // Unlike spawnFor, this checks no isActive flag; a viewer is passed over only when its
            // connection field is null.
            ServerPlayerConnection connection = ((CraftPlayer) viewers.get(i).player).getHandle().b;
            if (connection != null)
                connection.a(destroy);
        }
    }

    @Override
    public void moveTo(double x, double y, double z, List<Viewer> viewers) {
        // Exact double comparison with the last stored position, so an unchanged call sends
        // nothing.
        if (x == position.x && y == position.y && z == position.z)
            return;

        position.set(x, y, z);
        // Called with the offset y, matching the y the teleport packets carry.
        fallingBlock.e(x, y + SHADOW_Y_OFFSET, z);

        for (int i = 0; i < viewers.size(); i++) {
            Viewer viewer = viewers.get(i);
            // Inactive or out-of-range viewers get no teleport and keep the old position on their
            // client.
            if (!viewer.isActive() || !viewer.isInRange())
                continue;

            if (!Features.useRawPackets) {
                // Created lazily in the inherited field, with field 0 set once from ae(). Fields 1
                // to 3 are overwritten on every send, so all viewers share one container.
                if (teleportPacket == null) {
                    teleportPacket = new PacketContainer(PacketType.Play.Server.ENTITY_TELEPORT);
                    teleportPacket.getModifier().write(0, fallingBlock.ae());
                }
                teleportPacket.getModifier().write(1, x);
                teleportPacket.getModifier().write(2, y + SHADOW_Y_OFFSET);
                teleportPacket.getModifier().write(3, z);
                sendPacket(viewer.player, teleportPacket);
                continue;
            }

            // Teleport packet written by hand
            PacketDataSerializer pds = new PacketDataSerializer(Unpooled.buffer(30));
            // Each viewer gets a fresh buffer holding, in this order: the ProtocolIds packet id,
            // the ae() value through d, three coordinates with the offset y, two zero bytes and a
            // false flag.
            pds.writeByte(ProtocolIds.teleportId);
            pds.d(this.fallingBlock.ae());
            pds.writeDouble(x);
            pds.writeDouble(y + SHADOW_Y_OFFSET);
            pds.writeDouble(z);
            pds.writeByte(0);
            pds.writeByte(0);
            pds.writeBoolean(false);
            PacketManager.sendRaw(viewer.player, pds);
        }
    }

    /**
     * Hands the packet to a on connection field b, bypassing PacketManager, and does nothing when
     * that field is null.
     */
    public void sendRawPacket(Player receiver, Packet<?> object) {
        ServerPlayerConnection connection = ((CraftPlayer) receiver).getHandle().b;
        if (connection != null)
            connection.a(object);
    }
}
