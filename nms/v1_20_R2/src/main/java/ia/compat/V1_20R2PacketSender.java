/*
 * Delivers packets to players on this server version by reaching each player's Netty channel
 * through a reflected NetworkManager field. Typed packets are written to the whole channel
 * pipeline, while pre-serialized data is written from the "encoder" handler's context. The
 * pipeline and the context are cached per player in the inherited pipelines and encoderContexts
 * maps. Broadcasts use the entity's tracker when it has one, and otherwise go through the world's
 * chunk provider. The Object-typed overrides cast to server types and forward, so an argument of
 * the wrong type throws ClassCastException.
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
import net.minecraft.server.network.ServerCommonPacketListenerImpl;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.world.entity.Entity;

import org.bukkit.craftbukkit.v1_20_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

@VersionedImplementation(type=PacketDispatcher.class, version = Version.v1_20_R2)
public class V1_20R2PacketSender implements PacketDispatcher
{
    /**
     * Checked once: true only if the server Entity class has a field of the EntityTracker type,
     * which gates the tracker path in sendToTracker.
     */
    private static final boolean hasEntityTracker = ReflectionUtil.findFieldByType(net.minecraft.world.entity.Entity.class, PlayerChunkMap.EntityTracker.class) != null;
    /**
     * NetworkManager field of the listener superclass, read reflectively from a PlayerConnection
     * to reach its Netty channel.
     */
    static Field connectionField = ReflectionUtil.findFieldByType(ServerCommonPacketListenerImpl.class, NetworkManager.class);
    /**
     * May be null, in which case setField does nothing.
     */
    private static final Field soundHolderField = ReflectionUtil.findFieldByType(PacketPlayOutNamedSoundEffect.class, Holder.class);

    /**
     * Writing from the encoder's context starts at the next outbound handler toward the head, so
     * these already serialized bytes skip the packet encoder and every handler placed after it.
     */
    public void sendRaw(Player player, PacketDataSerializer serializer)
    {
        PlayerConnection connection = ((CraftPlayer) player).getHandle().c;
        // A disconnected player gets nothing and nothing is cached.
        if (!connection.isDisconnected())
        {
            ChannelHandlerContext encoder = encoderContexts.get(player);
            // The context is resolved once per player; if the field read fails or the pipeline has
            // no "encoder" handler, nothing is sent and the next call tries again.
            if(encoder==null)
            {
                try
                {
                    encoder = ((NetworkManager) connectionField.get(connection)).n.pipeline().context("encoder");
                    encoderContexts.put(player, encoder);
                } catch (IllegalAccessException e)
                {
                    ErrorLogger.logException("Failed to read player connection field. Some features might not work correctly!", e);
                }
            }

            if(encoder!=null)
            {
                // Features.usePipelineHelper chooses PipelineHelper's write over a direct
                // writeAndFlush on the context.
                if (Features.usePipelineHelper)
                    PipelineHelper.writeToEncoder(encoder, serializer);
                else
                    encoder.writeAndFlush(serializer);
            }
        }
    }

    @Override
    public void removePlayer(Player ply)
    {
        // The interface's own removal runs first, before the per-handler cleanup.
        PacketDispatcher.super.removePlayer(ply);
        PlayerConnection connection = ((CraftPlayer) ply).getHandle().c;
        // Handler cleanup is skipped once the connection is closed.
        if (!connection.isDisconnected())
        {
            try
            {
                NetworkManager networkManager = (NetworkManager) connectionField.get(connection);
                // PipelineHelper.cleanup receives the context of each handler name, in the order
                // the pipeline lists them.
                for(String s : networkManager.n.pipeline().names())
                    PipelineHelper.cleanup(networkManager.n.pipeline().context(s));
            } catch (IllegalAccessException e)
            {
                ErrorLogger.logException("Failed to read player connection field. Some features might not work correctly!", e);
            }
        }
    }

    /**
     * Unlike sendRaw, writeAndFlush on the pipeline starts at its tail, so the packet passes
     * through every outbound handler, including the encoder.
     */
    public void sendPacket(Player player, Packet<?> packet)
    {
        PlayerConnection connection = ((CraftPlayer) player).getHandle().c;
        if (!connection.isDisconnected())
        {
            ChannelPipeline channelPipeline = null;
            // The pipeline is cached per player; a failed field read leaves the cache unset and
            // skips this send.
            if(!pipelines.containsKey(player))
            {
                try
                {
                    NetworkManager networkManager = (NetworkManager) connectionField.get(connection);
                    channelPipeline = networkManager.n.pipeline();
                    pipelines.put(player, channelPipeline);
                } catch (IllegalAccessException e)
                {
                    ErrorLogger.logException("Failed to read player connection field. Some features might not work correctly!", e);
                }
            }else{
                channelPipeline = pipelines.get(player);
            }

            if(channelPipeline!=null)
                channelPipeline.writeAndFlush(packet);
        }
    }

    @Override
    public Packet<?> createDestroyPacket(int entityId)
    {
        return new PacketPlayOutEntityDestroy(entityId);
    }

    public void sendToTracker(Entity target, Packet<?> packet)
    {
        // When the tracker field exists and is set, the tracker's b alone handles the packet and
        // the method returns.
        if (hasEntityTracker && target.tracker != null)
        {
            target.tracker.b(packet);
            return;
        }

        // Otherwise the result of target.dL().J() is cast to the chunk provider, whose a.a
        // receives the target and the packet.
        ChunkProviderServer chunkProvider = (ChunkProviderServer) target.dL().J();
        chunkProvider.a.a(target, packet);

        // Only on this fallback path does a player target also get the packet on its own
        // connection, and only while connected.
        if (target instanceof EntityPlayer)
        {
            EntityPlayer player = (EntityPlayer) target;
            if(!player.c.isDisconnected())
                player.c.b(packet);
        }
    }

    @Override
    public void setField(Object soundPacket, Object soundEffect)
    {
        if(soundHolderField==null)
            return;

        // The effect is wrapped by Holder.a before it replaces the packet's sound holder.
        ReflectionUtil.setFieldValue(soundHolderField, soundPacket, Holder.a(soundEffect));
    }

    @Override
    public Object createSoundEffect(String soundName)
    {
        // The name becomes a MinecraftKey passed to SoundEffect.a, and the result is returned as
        // Object to fit the interface.
        return SoundEffect.a(new MinecraftKey(soundName));
    }

    @Override
    public String getSoundName(Object soundPacket)
    {
        PacketPlayOutNamedSoundEffect packet = (PacketPlayOutNamedSoundEffect) soundPacket;
        // The cast throws ClassCastException for any other packet type; the result is the string
        // form of the value reached through the a() chain.
        return packet.a().a().a().toString();
    }

    @Override
    public void broadcastPacket(Object target, Object packet)
    {
        // The target must be a server Entity and the packet a server Packet, or the casts throw.
        sendToTracker((Entity) target, (Packet<?>) packet);
    }

    @Override
    public void sendPacketData(Player player, Object packet)
    {
        // Casting to Packet<?> binds this call to the packet overload of sendPacket, not the
        // Object overload below.
        sendPacket(player, (Packet<?>) packet);
    }

    @Override
    public void sendPacket(Player player, Object serializer)
    {
        // An argument whose static type is Object selects this overload, which treats it as a
        // PacketDataSerializer and sends it raw; packets held as Object go through sendPacketData
        // instead.
        sendRaw(player, (PacketDataSerializer) serializer);
    }
}
