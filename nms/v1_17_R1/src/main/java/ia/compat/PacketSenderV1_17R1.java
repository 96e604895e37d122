/*
 * Delivers packets to Bukkit players on a v1_17_R1 server in two forms. Already serialized
 * PacketDataSerializer buffers are written from the context of the "encoder" handler, and Packet
 * objects are written into the whole Netty pipeline. Both paths cache per-player Netty objects in
 * the encoderContexts and pipelines maps, which come from PacketDispatcher; as interface fields
 * they are static and shared with every other implementation. The Object-typed interface methods
 * near the end only cast their arguments and delegate to the typed methods. The remaining methods
 * build destroy and sound values and change a sound packet through a reflected field.
 */
package ia.compat;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

import java.lang.reflect.Field;

import lonelibs.dev.lone.fastnbt.nms.Version;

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

import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * The cast to the v1_17_R1 CraftPlayer in every player method means this class can only work when
 * that CraftBukkit package is present at runtime.
 */
@VersionedImplementation(type = PacketDispatcher.class, version = Version.v1_17_R1)
public class PacketSenderV1_17R1 implements PacketDispatcher {
    /**
     * Resolved once during class initialization by its declared type rather than by name; it may
     * be null, and setField checks for that.
     */
    private static final Field soundField;
    static {
        soundField = ReflectionUtil.findFieldByType(PacketPlayOutNamedSoundEffect.class, SoundEffect.class);
    }

    public void writeSerialized(Player player, PacketDataSerializer serializer) {
        // Writes happen only while connection.a is non-null and its isConnected() returns true;
        // otherwise the buffer is dropped without any error.
        PlayerConnection connection = (((CraftPlayer) player).getHandle()).b;
        if (connection.a != null && connection.a.isConnected()){
            // Writing through the encoder's own context starts the outbound write at the handler
            // before it, so the pre-encoded bytes skip the encoder itself.
            ChannelHandlerContext channelHandlerContext = encoderContexts.get(player);
            if (channelHandlerContext == null){
                // The context is looked up by name only on a cache miss; later calls reuse the
                // stored context until removePlayer clears the entry.
                channelHandlerContext = connection.a.k.pipeline().context("encoder");
                encoderContexts.put(player, channelHandlerContext);
            }
            if (channelHandlerContext != null){
                // Features.usePipelineHelper chooses between PipelineHelper.writeToEncoder and a
                // plain writeAndFlush on the same context.
                if (Features.usePipelineHelper){
                    PipelineHelper.writeToEncoder(channelHandlerContext, serializer);
                } else {
                    channelHandlerContext.writeAndFlush(serializer);
                }
            }
        }
    }

    @Override
    public void removePlayer(Player player) {
        // Clears the shared cache entries first. After that, PipelineHelper.cleanup runs on the
        // context of every handler name still in the live pipeline.
        PacketDispatcher.super.removePlayer(player);
        // The handler cleanup only runs while the connection passes the same guard as
        // writeSerialized; after a disconnect, only the cache clearing above takes effect.
        PlayerConnection connection = (((CraftPlayer) player).getHandle()).b;
        if (connection.a != null && connection.a.isConnected()){
            for(String s : connection.a.k.pipeline().names()){
                PipelineHelper.cleanup(connection.a.k.pipeline().context(s));
            }
        }
    }

    /**
     * pipeline.writeAndFlush starts at the tail, so the Packet passes through every outbound
     * handler, including the encoder, unlike the bytes in writeSerialized.
     */
    public void sendViaPipeline(Player player, Packet<?> packet){
        PlayerConnection playerConnection = (((CraftPlayer) player).getHandle()).b;
        if (!playerConnection.isDisconnected()){
            ChannelPipeline pipeline;
            if (!pipelines.containsKey(player)){
                pipeline = playerConnection.a.k.pipeline();
                pipelines.put(player, pipeline);
            } else {
                pipeline = pipelines.get(player);
            }
            if (pipeline != null){
                pipeline.writeAndFlush(packet);
            }
        }
    }

    @Override
    public Packet<?> createDestroyPacket(int i){
        return new PacketPlayOutEntityDestroy(i);
    }

    /**
     * First broadcasts through the chunk provider's a field, then sends the packet straight to the
     * entity's own connection when it is a player that is not disconnected.
     */
    public void sendToTrackers(Entity entity, Packet<?> packet){
        ((ChunkProviderServer) entity.t.getChunkProvider()).a.broadcast(entity, packet);
        if (entity instanceof EntityPlayer) {
            EntityPlayer player = (EntityPlayer) entity;
            if (!player.b.isDisconnected()){
                player.b.sendPacket(packet);
            }
        }
    }

    @Override
    public void setField(Object soundPacket, Object soundEffect){
        // When soundField could not be resolved, the packet is left unchanged and no error is
        // raised.
        if (soundField == null) return;
        ReflectionUtil.setFieldValue(soundField, soundPacket, soundEffect);
    }

    @Override
    public Object createSoundEffect(String key){
        return new SoundEffect(new MinecraftKey(key));
    }

    @Override
    public String getSoundName(Object soundPacket) {
        // The cast is unconditional, so any object other than a PacketPlayOutNamedSoundEffect
        // throws ClassCastException.
        return ((PacketPlayOutNamedSoundEffect) soundPacket).b().a().toString();
    }

    @Override
    public void broadcastPacket(Object entity, Object packet) {
        sendToTrackers((Entity) entity, (Packet<?>) packet);
    }

    @Override
    public void sendPacketData(Player player, Object packet) {
        // Despite the method name, the argument must be a Packet, which goes through the full
        // pipeline; sendPacket below expects a serializer instead.
        sendViaPipeline(player, (Packet<?>) packet);
    }

    @Override
    public void sendPacket(Player player, Object serializer) {
        writeSerialized(player, (PacketDataSerializer) serializer);
    }

}
