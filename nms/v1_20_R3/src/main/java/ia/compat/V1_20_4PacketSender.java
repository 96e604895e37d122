/*
 * Delivers packets to players on this server version by reaching each player's Netty channel
 * through a reflected NetworkManager field. Typed packets go to the whole pipeline, while
 * pre-serialized data is written from the "encoder" handler's context. Both are cached per player
 * in the inherited pipelines and encoderContexts maps. Broadcasts use the entity's tracker when it
 * has one, and otherwise the world's chunk provider. The class also builds destroy, sound and
 * potion-effect packets, and its Object-typed overrides cast to server types and forward, throwing
 * ClassCastException on the wrong types.
 */
package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

import java.lang.reflect.Field;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.core.Holder;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.PacketDataSerializer;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.PacketPlayOutEntityDestroy;
import net.minecraft.network.protocol.game.PacketPlayOutEntityEffect;
import net.minecraft.network.protocol.game.PacketPlayOutNamedSoundEffect;
import net.minecraft.resources.MinecraftKey;
import net.minecraft.server.level.ChunkProviderServer;
import net.minecraft.server.level.EntityPlayer;
import net.minecraft.server.level.PlayerChunkMap;
import net.minecraft.server.network.PlayerConnection;
import net.minecraft.server.network.ServerCommonPacketListenerImpl;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;

import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R3.potion.CraftPotionEffectType;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

@VersionedImplementation(type=PacketDispatcher.class, version = Version.v1_20_4)
public class V1_20_4PacketSender implements PacketDispatcher
{
    /**
     * Computed once by reflection: true only if the server Entity class declares a field of the
     * EntityTracker type; sendToTracker reads it before touching target.tracker.
     */
    private static final boolean hasEntityTracker = ReflectionUtil.findFieldByType(net.minecraft.world.entity.Entity.class, PlayerChunkMap.EntityTracker.class) != null;
    /**
     * NetworkManager field of the listener superclass, read reflectively from each
     * PlayerConnection to reach its Netty channel.
     */
    static Field connectionField = ReflectionUtil.findFieldByType(ServerCommonPacketListenerImpl.class, NetworkManager.class);
    /**
     * May be null, and setField then leaves the packet untouched.
     */
    private static final Field soundHolderField = ReflectionUtil.findFieldByType(PacketPlayOutNamedSoundEffect.class, Holder.class);

    /**
     * Writes an already serialized buffer from the encoder's context, so it starts at the next
     * outbound handler toward the head and skips the packet encoder and every handler placed after
     * it.
     */
    public void sendRaw(Player player, PacketDataSerializer serializer)
    {
        PlayerConnection connection = ((CraftPlayer) player).getHandle().c;
        // Nothing is sent or cached for a disconnected player.
        if (!connection.isDisconnected())
        {
            ChannelHandlerContext encoder = encoderContexts.get(player);
            // The context is looked up once per player; a failed field read or a pipeline without
            // an "encoder" handler sends nothing, and the lookup is repeated next time.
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
                // Features.usePipelineHelper switches to PipelineHelper's write in place of a
                // direct writeAndFlush on the context.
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
        // The interface's default removal runs before the handler cleanup.
        PacketDispatcher.super.removePlayer(ply);
        PlayerConnection connection = ((CraftPlayer) ply).getHandle().c;
        // Cleanup is skipped for a closed connection.
        if (!connection.isDisconnected())
        {
            try
            {
                NetworkManager networkManager = (NetworkManager) connectionField.get(connection);
                // PipelineHelper.cleanup is called with the context of each handler name, in the
                // order the pipeline lists them.
                for(String s : networkManager.n.pipeline().names())
                    PipelineHelper.cleanup(networkManager.n.pipeline().context(s));
            } catch (IllegalAccessException e)
            {
                ErrorLogger.logException("Failed to read player connection field. Some features might not work correctly!", e);
            }
        }

    }

    /**
     * Writing to the pipeline rather than to a context starts at its tail, so the packet goes
     * through every outbound handler, the encoder included.
     */
    public void sendPacket(Player player, Packet<?> packet)
    {
        PlayerConnection connection = ((CraftPlayer) player).getHandle().c;
        if (!connection.isDisconnected())
        {
            ChannelPipeline channelPipeline = null;
            // The pipeline is cached per player; if the field read fails, nothing is cached and
            // this send is dropped.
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
        // When the tracker field exists and is set, the tracker's b handles the packet and nothing
        // else runs.
        if (hasEntityTracker && target.tracker != null)
        {
            target.tracker.b(packet);
            return;
        }

        // Otherwise the result of target.dM().L() is cast to the chunk provider, and its a.a
        // receives the target and the packet.
        ChunkProviderServer chunkProvider = (ChunkProviderServer) target.dM().L();
        chunkProvider.a.a(target, packet);

        // Only on this fallback path does a player target also get the packet on its own
        // connection, and only while still connected.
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

        // Holder.a wraps the effect before it replaces the packet's sound holder.
        ReflectionUtil.setFieldValue(soundHolderField, soundPacket, Holder.a(soundEffect));
    }

    @Override
    public Object createSoundEffect(String soundName)
    {
        // The name is turned into a MinecraftKey and passed to SoundEffect.a; the result is typed
        // Object to match the interface.
        return SoundEffect.a(new MinecraftKey(soundName));
    }

    @Override
    public String getSoundName(Object soundPacket)
    {
        PacketPlayOutNamedSoundEffect packet = (PacketPlayOutNamedSoundEffect) soundPacket;
        // The cast throws ClassCastException for other packet types; the result is the string form
        // of the value reached through the a() chain.
        return packet.a().a().a().toString();
    }

    /**
     * Example: flags 3 makes both MobEffect booleans true, flags 2 only the second, and flags 0
     * neither. The byte amplifier widens to int with its sign, and duration is passed through
     * unchanged.
     */
    @Override
    public PacketContainer createEffectPacket(PotionEffectType eff, byte amplifier, int duration, byte flags, int entityId)
    {
        // Bit 1 of flags makes the effect ambient and bit 2 shows its particles; the entity id
        // addresses the effect to any entity, not only one known to the server.
        PacketPlayOutEntityEffect packetPlayOutEntityEffect = new PacketPlayOutEntityEffect(entityId, new MobEffect(CraftPotionEffectType.bukkitToMinecraft(eff), duration, amplifier, (flags & 1) != 0, (flags & 2) != 0));
        // Pairs the server packet with its ProtocolLib ENTITY_EFFECT type so it can be handled as
        // a PacketContainer.
        return new PacketContainer(PacketType.Play.Server.ENTITY_EFFECT, packetPlayOutEntityEffect);
    }

    @Override
    public void broadcastPacket(Object target, Object packet)
    {
        // Throws ClassCastException unless the target is a server Entity and the packet a server
        // Packet.
        sendToTracker((Entity) target, (Packet<?>) packet);
    }

    @Override
    public void sendPacketData(Player player, Object packet)
    {
        // The cast to Packet<?> selects the packet overload of sendPacket, not the Object overload
        // below.
        sendPacket(player, (Packet<?>) packet);
    }

    @Override
    public void sendPacket(Player player, Object serializer)
    {
        // Any argument whose static type is Object resolves to this overload and is sent raw as a
        // PacketDataSerializer; packets held as Object must go through sendPacketData instead.
        sendRaw(player, (PacketDataSerializer) serializer);
    }
}
