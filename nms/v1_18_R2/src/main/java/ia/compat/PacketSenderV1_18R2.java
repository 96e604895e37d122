/*
 * Sends packets to Bukkit players on a v1_18_R2 server, either as pre-serialized
 * PacketDataSerializer buffers written past the "encoder" handler, or as Packet objects pushed
 * through the full Netty pipeline. Per-player encoder contexts and pipelines are cached in the
 * static encoderContexts and pipelines maps inherited from PacketDispatcher, filled lazily on
 * first send. Broadcasting goes through the entity's chunk provider and then, for players, their
 * own connection. The Object-typed interface methods cast and forward to the typed methods, so a
 * wrong argument type throws ClassCastException.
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

import org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * The casts to the v1_18_R2 CraftPlayer tie this class to that CraftBukkit package at runtime.
 */
@VersionedImplementation(type = PacketDispatcher.class, version = Version.v1_18_R2)
public class PacketSenderV1_18R2 implements PacketDispatcher {
    /**
     * Looked up once at class load by its type, SoundEffect; a null result turns setField into a
     * no-op.
     */
    private static final Field soundField;
    static {
        soundField = ReflectionUtil.findFieldByType(PacketPlayOutNamedSoundEffect.class, SoundEffect.class);
    }

    public void writeSerialized(Player player, PacketDataSerializer serializer) {
        PlayerConnection connection = (((CraftPlayer) player).getHandle()).b;
        // Sending requires connection.a to be non-null and connection.a.h() to return true; if
        // either check fails, the buffer is silently dropped.
        if (connection.a != null && connection.a.h()){
            // Writing from the encoder's context begins the outbound write at the handler
            // preceding it, so the serialized bytes bypass encoding.
            ChannelHandlerContext channelHandlerContext = encoderContexts.get(player);
            if (channelHandlerContext == null){
                // A missed cache entry is filled from the pipeline under the handler name
                // "encoder" and reused on later calls.
                channelHandlerContext = connection.a.m.pipeline().context("encoder");
                encoderContexts.put(player, channelHandlerContext);
            }
            if (channelHandlerContext != null){
                // The Features.usePipelineHelper flag selects PipelineHelper.writeToEncoder over a
                // direct writeAndFlush on that context.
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
        // Cache entries go first. Then every handler context still in the pipeline is passed to
        // PipelineHelper.cleanup.
        PacketDispatcher.super.removePlayer(player);
        PlayerConnection connection = (((CraftPlayer) player).getHandle()).b;
        // The guard from writeSerialized also applies here, so a player who already disconnected
        // gets only the cache clearing.
        if (connection.a != null && connection.a.h()){
            for(String s : connection.a.m.pipeline().names()){
                PipelineHelper.cleanup(connection.a.m.pipeline().context(s));
            }
        }
    }

    /**
     * Unlike writeSerialized, pipeline.writeAndFlush enters at the tail and passes the Packet
     * through every outbound handler, encoder included.
     */
    public void sendViaPipeline(Player player, Packet<?> packet){
        org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer craftPlayer = ((org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer)player);
        PlayerConnection playerConnection = craftPlayer.getHandle().b;
        if (!playerConnection.isDisconnected()){
            ChannelPipeline pipeline;
            // The pipeline is fetched once per player and then served from the shared pipelines
            // map.
            if (!pipelines.containsKey(player)){
                pipeline = playerConnection.a.m.pipeline();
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
     * Broadcasts through the chunk provider reached via W().K(), then also hands the packet to the
     * entity's own connection if it is a player that is not disconnected.
     */
    public void sendToTrackers(Entity entity, Packet<?> packet){
        ((ChunkProviderServer) entity.W().K()).a.a(entity, packet);
        if (entity instanceof EntityPlayer player) {
            if (!player.b.isDisconnected()){
                player.b.a(packet);
            }
        }
    }

    @Override
    public void setField(Object soundPacket, Object soundEffect){
        // Returns quietly when the reflective lookup failed, leaving the packet's sound as it was.
        if (soundField == null) return;
        ReflectionUtil.setFieldValue(soundField, soundPacket, soundEffect);
    }

    @Override
    public Object createSoundEffect(String key){
        return new SoundEffect(new MinecraftKey(key));
    }

    @Override
    public String getSoundName(Object soundPacket) {
        // Throws ClassCastException for anything other than a PacketPlayOutNamedSoundEffect.
        return ((PacketPlayOutNamedSoundEffect) soundPacket).b().a().toString();
    }

    @Override
    public void broadcastPacket(Object entity, Object packet) {
        sendToTrackers((Entity) entity, (Packet<?>) packet);
    }

    @Override
    public void sendPacketData(Player player, Object packet) {
        // Takes a Packet, not raw data, and routes it through sendViaPipeline; sendPacket below is
        // the one that takes a serializer.
        sendViaPipeline(player, (Packet<?>) packet);
    }

    @Override
    public void sendPacket(Player player, Object serializer) {
        writeSerialized(player, (PacketDataSerializer) serializer);
    }

}
