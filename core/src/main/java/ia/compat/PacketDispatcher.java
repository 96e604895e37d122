/*
 * Defines the per-server-version packet backend: implementations send raw serialized buffers or
 * native packets, build destroy and sound objects, and broadcast to an entity's watchers. The two
 * static weak maps hold per-player pipeline state shared by every implementation, and the default
 * removePlayer and clearAll drop it. createEffectPacket builds an entity effect packet through
 * ProtocolLib and picks its field layout from Features flags.
 */
package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelPipeline;

import java.util.WeakHashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public interface PacketDispatcher<R, P, E> {
    /**
     * Static fields of an interface, so one map of each kind is shared by every implementation.
     * Weak keys let an entry vanish once its Player object is collected, but removePlayer clears
     * it sooner.
     */
    public static final WeakHashMap<Player, ChannelHandlerContext> encoderContexts = new WeakHashMap<Player, ChannelHandlerContext>();
    public static final WeakHashMap<Player, ChannelPipeline> pipelines = new WeakHashMap<Player, ChannelPipeline>();

    /**
     * Sends a R packet to the provided player
     */
    void sendPacket(Player player, R serialized);

    default void removePlayer(Player player) {
        encoderContexts.remove(player);
        pipelines.remove(player);
    }
    /**
     * Clears the cached data of every online player
     */
    default void clearAll() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            removePlayer(player);
        }
    }

    void sendPacketData(Player player, P packet);

    P createDestroyPacket(int entityId);

    void broadcastPacket(E entity, P packet);

    void setField(Object soundPacket, Object soundEffect);

    Object createSoundEffect(String key);

    String getSoundName(Object soundPacket);

    default PacketContainer createEffectPacket(PotionEffectType type, byte amplifier, int durationTicks, byte flags, int entityId){
        PacketContainer packet = new PacketContainer(PacketType.Play.Server.ENTITY_EFFECT);
        packet.getIntegers().write(0, entityId);
        // Three field layouts: the effect as a server object at modifier slot 1, as an int id, or
        // as a byte id that pushes amplifier to byte slot 1 and flags to slot 2. For example,
        // amplifier 2 lands in byte 0 in the first two layouts and in byte 1 in the last.
        if (Features.effectPacketUsesEffectObject) {
            packet.getModifier().write(1, PotionEffectMapper.getInstance().toNmsEffect(type));
            packet.getBytes().write(0, amplifier);
            packet.getIntegers().write(1, durationTicks);
            packet.getBytes().write(1, flags);
        } else if (Features.effectPacketUsesIntId) {
            packet.getIntegers().write(1, (int) type.getId());
            packet.getBytes().write(0, amplifier);
            packet.getIntegers().write(2, durationTicks);
            packet.getBytes().write(1, flags);
        } else {
            packet.getBytes().write(0, (byte) type.getId());
            packet.getBytes().write(1, amplifier);
            packet.getIntegers().write(1, durationTicks);
            packet.getBytes().write(2, flags);
        }
        return packet;
    }
}
