/*
 * Backs PacketDispatcher on v1_15_R1 servers, chosen through its VersionedImplementation
 * annotation. Serialized buffers go straight into the player's Netty encoder context, which is
 * cached per player in the shared encoderContexts map. Native packets go through the player
 * connection or through the entity tracker of the world's chunk map. The Object-typed interface
 * methods cast their arguments and delegate to the typed methods, so a wrong type fails with a
 * ClassCastException.
 */
package ia.compat;

import io.netty.channel.ChannelHandlerContext;

import java.lang.reflect.Field;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.server.v1_15_R1.ChunkProviderServer;
import net.minecraft.server.v1_15_R1.Entity;
import net.minecraft.server.v1_15_R1.MinecraftKey;
import net.minecraft.server.v1_15_R1.Packet;
import net.minecraft.server.v1_15_R1.PacketDataSerializer;
import net.minecraft.server.v1_15_R1.PacketPlayOutEntityDestroy;
import net.minecraft.server.v1_15_R1.PacketPlayOutNamedSoundEffect;
import net.minecraft.server.v1_15_R1.PlayerChunkMap;
import net.minecraft.server.v1_15_R1.PlayerChunkMap.EntityTracker;
import net.minecraft.server.v1_15_R1.PlayerConnection;
import net.minecraft.server.v1_15_R1.SoundEffect;

import org.bukkit.craftbukkit.v1_15_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

@VersionedImplementation(type = PacketDispatcher.class, version = Version.v1_15_R1)
public class PacketDispatcherV1_15R1 implements PacketDispatcher {
    public void sendSerialized(Player p, PacketDataSerializer serializer) {
        PlayerConnection playerConnection = ((CraftPlayer) p).getHandle().playerConnection;
        // A missing or closed network manager makes the send a silent no-op, and nothing is cached
        // in that case.
        if (playerConnection.networkManager == null || !playerConnection.networkManager.isConnected()) return;
        ChannelHandlerContext context;
        // The context looked up on the first send, even a null one when no handler is named
        // encoder, is reused by later sends until removePlayer clears the entry.
        if (!encoderContexts.containsKey(p)) {
            context = playerConnection.networkManager.channel.pipeline().context("encoder");
            encoderContexts.put(p, context);
        } else {
            context = encoderContexts.get(p);
        }
        if (context != null) {
            if (Features.usePipelineHelper)
                PipelineHelper.writeToEncoder(context, serializer);
            else
                context.writeAndFlush(serializer);
        }
    }

    @Override
    public void removePlayer(Player p) {
        // Shared caches are cleared first, so they are dropped even when the connection is already
        // closed and the method returns early.
        PacketDispatcher.super.removePlayer(p);
        PlayerConnection playerConnection = ((CraftPlayer) p).getHandle().playerConnection;
        if (playerConnection.networkManager == null || !playerConnection.networkManager.isConnected()) return;
        for (String name : playerConnection.networkManager.channel.pipeline().names()) {
            PipelineHelper.cleanup(playerConnection.networkManager.channel.pipeline().context(name));
        }
    }

    public void sendPacketDirect(Player p, Packet<?> packet) {
        PlayerConnection connection = ((CraftPlayer) p).getHandle().playerConnection;
        if (connection == null) return;
        connection.sendPacket(packet);
    }

    @Override
    public Packet<?> createDestroyPacket(int entityId) {
        return new PacketPlayOutEntityDestroy(entityId);
    }

    public void broadcastToTrackers(Entity ent, Packet<?> packet) {
        EntityTracker entityTracker = null;
        PlayerChunkMap playerChunkMap = ((ChunkProviderServer) ent.getWorld().getChunkProvider()).playerChunkMap;
        // The lookup is by entity id; an entity with no tracker gets nothing sent.
        entityTracker = playerChunkMap.trackedEntities.get(ent.getId());
        if (entityTracker != null) {
            entityTracker.broadcastIncludingSelf(packet);
        }
    }

    /**
     * Resolved once by field type when the class loads; a null result turns setField into a no-op.
     */
    private static final Field soundEffectField = ReflectionUtil.findFieldByType(PacketPlayOutNamedSoundEffect.class, SoundEffect.class);

    @Override
    public void setField(Object soundPacket, Object soundEffect) {
        if (soundEffectField == null) return;
        ReflectionUtil.setFieldValue(soundEffectField, soundPacket, soundEffect);
    }

    @Override
    public Object createSoundEffect(String key) {
        return new SoundEffect(new MinecraftKey(key));
    }

    @Override
    public String getSoundName(Object soundEffect) {
        throw new RuntimeException("Not implemented");
    }

    @Override
    public void broadcastPacket(Object entity, Object packet) {
        // Expects a server Entity and Packet of this version, not Bukkit or ProtocolLib wrappers.
        broadcastToTrackers((Entity) entity, (Packet) packet);
    }

    @Override
    public void sendPacketData(Player p, Object packet) {
        sendPacketDirect(p, (Packet) packet);
    }

    @Override
    public void sendPacket(Player p, Object serialized) {
        sendSerialized(p, (PacketDataSerializer) serialized);
    }
}
