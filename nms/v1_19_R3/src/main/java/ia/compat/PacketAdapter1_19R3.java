/*
 * Sends packets for the 1.19 R3 server as its PacketDispatcher, caching encoder contexts and
 * pipelines per player. The player's NetworkManager is read reflectively from the PlayerConnection
 * through connectionField. If that read fails, the error is logged and nothing is cached or sent,
 * so the next call tries again. Broadcasting to an entity's watchers uses the entity's own tracker
 * when the server has one and otherwise goes through the chunk provider.
 */
package ia.compat;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

import java.lang.reflect.Field;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.core.Holder;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutNamedSoundEffect;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.level.ChunkProviderServer;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.level.PlayerChunkMap;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.world.entity.Entity;

import org.bukkit.craftbukkit.v1_19_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

@VersionedImplementation(type = PacketDispatcher.class, version = Version.v1_19_R3)
public class PacketAdapter1_19R3 implements PacketDispatcher {

    /**
     * True when Entity declares a field of type PlayerChunkMap.EntityTracker; it is checked once
     * at class load so sendToTrackers can decide without reflection on each call.
     */
    private static final boolean trackerAvailable = ReflectionUtil.findFieldByType(Entity.class, PlayerChunkMap.EntityTracker.class) != null;
    /**
     * The NetworkManager-typed field of PlayerConnection, found by type rather than by name and
     * shared by all three methods that read the connection.
     */
    static Field connectionField = ReflectionUtil.findFieldByType(PlayerConnection.class, NetworkManager.class);

    private static final Field soundHolderField = ReflectionUtil.findFieldByType(PacketPlayOutNamedSoundEffect.class, Holder.class);

    public  void sendEncoded(Player player, PacketDataSerializer serializer) {
        PlayerConnection connection = ((CraftPlayer)player).getHandle().b;

        // A disconnected player gets nothing, and no cache entry is made.
        if (!connection.isDisconnected()) {

            ChannelHandlerContext context = encoderContexts.get(player);
            if (context == null) {
                try {
                    // The "encoder" lookup can return null, which is cached and so retried on the
                    // next call.
                    context = ((NetworkManager) connectionField.get(connection)).m.pipeline().context("encoder");
                    encoderContexts.put(player, context);
                } catch (IllegalAccessException e) {
                    ErrorLogger.logException("Failed to read player connection field. Some features might not work correctly!", e);
                }
            }

            if (context != null) {
                if (Features.usePipelineHelper) {
                    // Starting from the encoder's context means the encoder itself is skipped, so
                    // the buffer must already hold encoded packet bytes.
                    PipelineHelper.writeToEncoder(context, serializer);
                } else {
                    context.writeAndFlush(serializer);
                }
            }
        }
    }

    @Override
    public void removePlayer(Player player) {
        PacketDispatcher.super.removePlayer(player);

        PlayerConnection connection = ((CraftPlayer)player).getHandle().b;

        // Contexts are cleaned up only while the connection is live; the interface's default removal
        // above always runs first.
        if(!connection.isDisconnected())
        try {
            NetworkManager manager = (NetworkManager) connectionField.get(connection);
            for(String contextName : manager.m.pipeline().names()) {
                PipelineHelper.cleanup(manager.m.pipeline().context(contextName));
            }
        } catch (IllegalAccessException e) {
            ErrorLogger.logException("Failed to read player connection field. Some features might not work correctly!", e);
        }
    }

    public void sendPacket(Player player, Packet<?> packet) {
        PlayerConnection playerConnection = ((CraftPlayer)player).getHandle().b;

        if (!playerConnection.isDisconnected()) {
            ChannelPipeline pipeline = null;
            // A cached pipeline is reused without another reflective read.
            if (!pipelines.containsKey(player)) {
                try {
                    pipeline = ((NetworkManager) connectionField.get(playerConnection)).m.pipeline();
                    pipelines.put(player, pipeline);

                } catch (IllegalAccessException e) {
                    ErrorLogger.logException("Failed to read player connection field. Some features might not work correctly!", e);
                }
            } else {
                pipeline = pipelines.get(player);
            }

            if(pipeline != null) {
                pipeline.writeAndFlush(packet);
            }
        }
    }

    @Override
    public Packet<?> createDestroyPacket(int entityId) {
        return new PacketPlayOutEntityDestroy(entityId);
    }

    public void sendToTrackers(Entity entity, Packet<?> packet) {
        // The tracker path returns early, so the chunk-provider broadcast and the direct send to a
        // player below run only when no tracker is available.
        if(trackerAvailable && entity.tracker != null) {
            entity.tracker.b(packet);
            return;
        }
        ((ChunkProviderServer) entity.Y().I()).a.a(entity, packet);
        if(entity instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) entity;
            if(!player.b.isDisconnected()) {
                player.b.a(packet);
            }
        }
    }

    @Override
    public void setField(Object soundPacket, Object soundEffect) {
        // Does nothing when the packet has no Holder-typed field; otherwise the value is wrapped
        // by Holder.a before it is stored.
        if(soundHolderField == null) return;
        ReflectionUtil.setFieldValue(soundHolderField, soundPacket, Holder.a(soundEffect));
    }


    @Override
    public Object createSoundEffect(String name) {
        return SoundEffect.a(new MinecraftKey(name));
    }

    @Override
    public String getSoundName(Object soundPacket) {
        return ((PacketPlayOutNamedSoundEffect) soundPacket).a().a().a().toString();
    }

    @Override
    public void broadcastPacket(Object entity, Object packet) {
        sendToTrackers((Entity) entity, (Packet<?>) packet);
    }

    @Override
    public void sendPacketData(Player player, Object packet) {
        sendPacket(player, (Packet<?>) packet);
    }

    @Override
    public void sendPacket(Player player, Object serializer) {
        sendEncoded(player, (PacketDataSerializer) serializer);
    }
}
