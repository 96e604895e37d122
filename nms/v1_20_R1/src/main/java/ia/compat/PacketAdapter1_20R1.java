/*
 * Sends packets for the 1.20 R1 server as its PacketDispatcher, reaching the player's connection
 * through the handle field c and the NetworkManager through a reflectively found field.
 * getChannelContext finds and caches the per-player "encoder" context, which sendEncoded uses for
 * already-encoded buffers. sendPacket caches the whole pipeline and writes packet objects to it.
 * Read failures are logged and leave nothing cached, so later calls retry. Watcher broadcasts use
 * the entity's tracker when present and otherwise fall back to the chunk provider plus a direct
 * send to a player entity.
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

import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

@VersionedImplementation(type = PacketDispatcher.class, version = Version.v1_20_R1)
public class PacketAdapter1_20R1 implements PacketDispatcher {

    /**
     * Decided once at class load by looking for a PlayerChunkMap.EntityTracker field on Entity;
     * false routes every broadcast through the chunk provider.
     */
    private static final boolean trackerAvailable = ReflectionUtil.findFieldByType(Entity.class, PlayerChunkMap.EntityTracker.class) != null;
    static Field connectionField = ReflectionUtil.findFieldByType(PlayerConnection.class, NetworkManager.class);

    /**
     * Null when the sound packet has no Holder-typed field, which turns setField into a no-op.
     */
    private static final Field soundHolderField = ReflectionUtil.findFieldByType(PacketPlayOutNamedSoundEffect.class, Holder.class);

    /**
     * Returns null for a disconnected player or when the context cannot be read; a connected
     * player with a cached context skips the reflective read entirely.
     */
    public ChannelHandlerContext getChannelContext(Player player) {
        PlayerConnection connection = ((CraftPlayer) player).getHandle().c;

        if (!connection.isDisconnected()) {
            ChannelHandlerContext context = encoderContexts.get(player);
            if (context == null) {
                try {
                    // If the pipeline has no handler named "encoder", null is cached and the
                    // lookup repeats on the next call.
                    context = ((NetworkManager) connectionField.get(connection)).m.pipeline().context("encoder");
                    encoderContexts.put(player, context);
                } catch (IllegalAccessException e) {
                    ErrorLogger.logException("Failed to read player connection field. Some features might not work correctly!", e);
                }
            }
            return context;
        }
        return null;
    }

    public void sendEncoded(Player player, PacketDataSerializer serializer) {
        ChannelHandlerContext context = getChannelContext(player);

        if (context != null) {
            if (Features.usePipelineHelper) {
                PipelineHelper.writeToEncoder(context, serializer);
            } else {
                // With Features.usePipelineHelper off, the buffer is written from the encoder's
                // context, which passes it to the handlers before the encoder rather than through
                // the encoder.
                context.writeAndFlush(serializer);
            }
        }
    }

    @Override
    public void removePlayer(Player player) {
        PacketDispatcher.super.removePlayer(player);

        PlayerConnection connection = ((CraftPlayer) player).getHandle().c;

        // The try is the body of this if, so a disconnected player gets only the interface's
        // default removal.
        if (!connection.isDisconnected())
            try {
                NetworkManager manager = (NetworkManager) connectionField.get(connection);
                for (String contextName : manager.m.pipeline().names()) {
                    PipelineHelper.cleanup(manager.m.pipeline().context(contextName));
                }
            } catch (IllegalAccessException e) {
                ErrorLogger.logException("Failed to read player connection field. Some features might not work correctly!", e);
            }
    }

    public void sendPacket(Player player, Packet<?> packet) {
        PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().c;

        if (!playerConnection.isDisconnected()) {
            ChannelPipeline pipeline = null;
            // Once a pipeline is cached for the player, it is reused as is without reading the
            // connection field again.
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

            if (pipeline != null) {
                pipeline.writeAndFlush(packet);
            }
        }
    }

    @Override
    public Packet<?> createDestroyPacket(int entityId) {
        return new PacketPlayOutEntityDestroy(entityId);
    }

    public void sendToTrackers(Entity entity, Packet<?> packet) {
        // entity.tracker is read directly, but only after trackerAvailable confirms that such a
        // field exists on this server.
        if (trackerAvailable && entity.tracker != null) {
            entity.tracker.b(packet);
            return;
        }
        ((ChunkProviderServer) entity.dI().J()).a.a(entity, packet);
        if (entity instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) entity;
            // The direct send is skipped for a disconnected player; non-player entities get only
            // the chunk-provider broadcast.
            if (!player.c.isDisconnected()) {
                player.c.a(packet);
            }
        }
    }

    @Override
    public void setField(Object soundPacket, Object soundEffect) {
        if (soundHolderField == null) return;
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
