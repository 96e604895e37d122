/*
 * Sends packets to players and to an entity's watchers on the 1.19 R2 server, as the
 * PacketDispatcher for that version. Raw encoded buffers enter at the per-player "encoder" channel
 * context, while packet objects enter at the whole channel pipeline. Both are cached per player in
 * the shared encoderContexts and pipelines maps. removePlayer runs the interface's default removal
 * before passing every handler of the player's pipeline to PipelineHelper.cleanup. The Object-typed methods only cast and
 * delegate, so passing the wrong type throws ClassCastException.
 */
package ia.compat;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

import java.lang.reflect.Field;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.core.Holder;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutNamedSoundEffect;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.level.ChunkProviderServer;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.world.entity.Entity;

import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

@VersionedImplementation(type = PacketDispatcher.class, version = Version.v1_19_R2)
public class PacketAdapter1_19R2 implements PacketDispatcher {

    /**
     * The Holder-typed field of the sound packet, located by type; it stays null if none is found,
     * and setField then does nothing.
     */
    private static final Field soundHolderField = ReflectionUtil.findFieldByType(PacketPlayOutNamedSoundEffect.class, Holder.class);

    public void sendEncoded(Player player, PacketDataSerializer serializer) {
        PlayerConnection connection = ((CraftPlayer) player).getHandle().b;

        // Both checks on connection.b must pass; otherwise the buffer is dropped without any
        // error.
        if (connection.b != null && connection.b.h()) {
            ChannelHandlerContext context = encoderContexts.get(player);
            // A missing "encoder" handler yields null, which is stored and so looked up again on
            // the next call.
            if (context == null) {
                context = connection.b.m.pipeline().context("encoder");
                encoderContexts.put(player, context);
            }

            if (context != null) {
                if (Features.usePipelineHelper) {
                    PipelineHelper.writeToEncoder(context, serializer);
                } else {
                    // Writing from the encoder's context starts the outbound trip at the handlers
                    // before it, so the encoder itself does not process the buffer.
                    context.writeAndFlush(serializer);
                }
            }
        }
    }

    @Override
    public void removePlayer(Player player) {
        PacketDispatcher.super.removePlayer(player);

        PlayerConnection connection = ((CraftPlayer) player).getHandle().b;

        if (connection.b != null && connection.b.h())
            for (String contextName : connection.b.m.pipeline().names()) {
                PipelineHelper.cleanup(connection.b.m.pipeline().context(contextName));
            }
    }

    public void sendPacket(Player player, Packet<?> packet) {
        PlayerConnection playerConnection = ((CraftPlayer) player).getHandle().b;

        if (!playerConnection.isDisconnected()) {
            ChannelPipeline pipeline = null;
            if (!pipelines.containsKey(player)) {
                pipeline = playerConnection.b.m.pipeline();
                pipelines.put(player, pipeline);
            } else {
                pipeline = pipelines.get(player);
            }

            if (pipeline != null) {
                // Writing on the pipeline sends the packet from the tail through every outbound
                // handler, including the encoder.
                pipeline.writeAndFlush(packet);
            }
        }
    }

    @Override
    public Packet<?> createDestroyPacket(int entityId) {
        return new PacketPlayOutEntityDestroy(entityId);
    }

    /**
     * Broadcasts through the chunk provider's a.a and then, when the entity is a connected player,
     * also sends the same packet to that player.
     */
    public void sendToTrackers(Entity entity, Packet<?> packet) {
        ((ChunkProviderServer) entity.Z().J()).a.a(entity, packet);
        if (entity instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) entity;

            if (!player.b.isDisconnected()) {
                player.b.a(packet);
            }
        }
    }

    @Override
    public void setField(Object soundPacket, Object soundEffect) {
        if (soundHolderField == null)
            return;

        ReflectionUtil.setFieldValue(soundHolderField, soundPacket, Holder.a(soundEffect));
    }


    @Override
    public Object createSoundEffect(String name) {
        return SoundEffect.a(new MinecraftKey(name));
    }

    @Override
    public String getSoundName(Object soundPacket) {
        return ((PacketPlayOutNamedSoundEffect) soundPacket).b().a().a().toString();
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
