/*
 * Sends packets to Bukkit players on a v1_19_R1 server. Serialized PacketDataSerializer buffers
 * are written from the "encoder" handler's context, which is cached per player in the static
 * encoderContexts map inherited from PacketDispatcher. Packet objects go straight to the player's
 * ServerPlayerConnection, with no pipeline caching. Broadcasts go through the entity's chunk
 * provider and, for players, their own connection. The Object-typed interface methods cast and
 * delegate, so a wrong type throws ClassCastException.
 */
package ia.compat;

import io.netty.channel.ChannelHandlerContext;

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
import net.minecraft.server.network.ServerPlayerConnection;
import net.minecraft.sounds.SoundEffect;
import net.minecraft.world.entity.Entity;

import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Casting to the v1_19_R1 CraftPlayer makes this class depend on that CraftBukkit package at
 * runtime.
 */
@VersionedImplementation(type = PacketDispatcher.class, version = Version.v1_19_R1)
public class PacketSenderV1_19R1 implements PacketDispatcher {
    /**
     * Found once by its type during class initialization; when it is null, setField skips the
     * write.
     */
    private static final Field soundField;
    static {
        soundField = ReflectionUtil.findFieldByType(PacketPlayOutNamedSoundEffect.class, SoundEffect.class);
    }

    public void writeSerialized(Player player, PacketDataSerializer serializer) {
        PlayerConnection connection = (((CraftPlayer) player).getHandle()).b;
        // Here the guard reads connection.b rather than a: it must be non-null and its h() must
        // return true, or the buffer is dropped without error.
        if (connection.b != null && connection.b.h()){
            // Because the write starts from the encoder's own context, Netty begins at the
            // preceding outbound handler and the pre-encoded bytes skip the encoder.
            ChannelHandlerContext channelHandlerContext = encoderContexts.get(player);
            if (channelHandlerContext == null){
                // The lookup by the name "encoder" runs only when the cache has no entry for this
                // player.
                channelHandlerContext = connection.b.m.pipeline().context("encoder");
                encoderContexts.put(player, channelHandlerContext);
            }
            if (channelHandlerContext != null){
                // Features.usePipelineHelper decides whether PipelineHelper.writeToEncoder or a
                // plain writeAndFlush performs the write.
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
        // Shared cache entries are cleared first, so they go away even when the connection check
        // below fails.
        PacketDispatcher.super.removePlayer(player);
        PlayerConnection connection = (((CraftPlayer) player).getHandle()).b;
        if (connection.b != null && connection.b.h()){
            // Each handler name in the live pipeline is turned back into its context and passed to
            // PipelineHelper.cleanup.
            for(String s : connection.b.m.pipeline().names()){
                PipelineHelper.cleanup(connection.b.m.pipeline().context(s));
            }
        }
    }

    public void sendViaPipeline(Player player, Packet<?> packet){
        org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer craftPlayer = ((org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer)player);
        // The packet goes through the connection's a method instead of a cached pipeline, so the
        // pipelines map is never filled here; a null connection just skips the send.
        ServerPlayerConnection playerConnection = craftPlayer.getHandle().b;
        if (playerConnection != null) {
            playerConnection.a(packet);
        }
    }

    @Override
    public Packet<?> createDestroyPacket(int i){
        return new PacketPlayOutEntityDestroy(i);
    }

    /**
     * Broadcasts through the chunk provider reached via W().I(), then sends the packet directly to
     * the entity's connection when it is a player that is not disconnected.
     */
    public void sendToTrackers(Entity entity, Packet<?> packet){
        ((ChunkProviderServer) entity.W().I()).a.a(entity, packet);
        if (entity instanceof EntityPlayer player){
            if (!player.b.isDisconnected()){
                player.b.a(packet);
            }
        }
    }

    @Override
    public void setField(Object soundPacket, Object soundEffect){
        // Does nothing when soundField was not found, leaving the packet unchanged.
        if (soundField == null) return;
        ReflectionUtil.setFieldValue(soundField, soundPacket, soundEffect);
    }

    @Override
    public Object createSoundEffect(String key){
        return new SoundEffect(new MinecraftKey(key));
    }

    @Override
    public String getSoundName(Object soundPacket) {
        // The unchecked cast rejects any other packet type with ClassCastException.
        return ((PacketPlayOutNamedSoundEffect) soundPacket).b().a().toString();
    }

    @Override
    public void broadcastPacket(Object entity, Object packet) {
        sendToTrackers((Entity) entity, (Packet<?>) packet);
    }

    @Override
    public void sendPacketData(Player player, Object packet) {
        // The argument must be a Packet object, not raw data; the serializer form goes through
        // sendPacket below.
        sendViaPipeline(player, (Packet<?>) packet);
    }

    @Override
    public void sendPacket(Player player, Object serializer) {
        writeSerialized(player, (PacketDataSerializer) serializer);
    }

}
