/*
 * Static facade over the packet layer: init builds the single instance, which loads the
 * version-specific PacketDispatcher, and the raw-send and removePlayer helpers forward to it, so
 * init must run before them. Other helpers call ProtocolLib directly to build and send destroy
 * packets, send or inject packets, register listeners and tell attack interactions apart. A
 * concurrent list records packet objects marked as tracked, and a static block resolves a blank
 * number format object on newer servers for scoreboard score packets.
 */
package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.events.PacketListener;
import com.comphenix.protocol.wrappers.EnumWrappers;

import dev.lone.LoneLibs.data.ConcurrentArrayList;
import dev.lone.LoneLibs.nbt.nbtapi.utils.MinecraftVersion;

import java.util.Collections;

import lonelibs.dev.lone.fastnbt.nms.Version;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public final class PacketManager {
    public PacketDispatcher dispatcher;
    static PacketManager instance;
    ConcurrentArrayList<Object> trackedObjects = new ConcurrentArrayList<Object>();

    PacketManager() {
        this.dispatcher = ImplLoader.load(PacketDispatcher.class);
    }

    /**
     * Reads instance without a check, so calling before init throws a NullPointerException; the
     * returned dispatcher may itself be null, which isAvailable reports.
     */
    public static PacketDispatcher<?, Object, Object> getDispatcher() {
        return instance.dispatcher;
    }

    public static boolean isAvailable() {
        // The dispatcher is null when ImplLoader has no implementation for this server version.
        return instance != null && instance.dispatcher != null;
    }

    public static void init() {
        instance = new PacketManager();
    }

    public static <T> void sendRaw(Player player, T packet) {
        instance.dispatcher.sendPacket(player, packet);
    }

    public static void removePlayer(Player player) {
        instance.dispatcher.removePlayer(player);
    }

    /**
     * Uses the underlying handle, so tracking is keyed by the server packet object, not by the
     * ProtocolLib wrapper around it.
     */
    public static boolean untrackPacket(PacketContainer packet) {
        return untrack(packet.getHandle());
    }

    /**
     * Returns true only when the object was in the list before the remove, so a caller learns
     * whether it had been tracked.
     */
    public static boolean untrack(Object packet) {
        if (instance.trackedObjects.containsKey(packet)) {
            instance.trackedObjects.remove(packet);
            return true;
        }
        return false;
    }

    public static void setPacketTracked(PacketContainer packet, boolean tracked) {
        setTracked(packet.getHandle(), tracked);
    }

    public static void setTracked(Object packet, boolean tracked) {
        if (!tracked) {
            instance.trackedObjects.remove(packet);
        } else {
            instance.trackedObjects.add(packet);
        }
    }

    static {
        // Runs when the class loads, before init; on servers older than 1.20.4 blankFormat stays
        // null.
        if (Version.isAtLeast(Version.v1_20_4)) {
            Class<?> blankFormatClass = ReflectionUtil.findClass("net.minecraft.network.chat.numbers.BlankFormat");
            Class<?> packetClass = ReflectionUtil.findClass("net.minecraft.network.protocol.game.PacketPlayOutScoreboardScore");

            if (blankFormatClass == null || packetClass == null)
            {
                ErrorLogger.logError("Failed to find BlankFormat or PacketPlayOutScoreboardScore class.");
            } else {
                // Reads a static field of BlankFormat whose type is BlankFormat itself, at match
                // index 0, and keeps it for setBlankFormat.
                blankFormat = ReflectionUtil.getStaticFieldValue(blankFormatClass, blankFormatClass, 0);
            }
        }
    }

    public static void setBlankFormat(PacketContainer packet, int index) {
        // Writes whatever blankFormat holds, which is null on older servers or when the class
        // lookup failed.
        packet.getModifier().write(index, blankFormat);
    }

    /**
     * Declared after the static block but with no initializer, so the value set there survives; an
     * initializer here would run later and overwrite it.
     */
    private static Object blankFormat;

    public static PacketContainer createDestroyPacket(int entityId) {
        PacketContainer destroyPacket = new PacketContainer(PacketType.Play.Server.ENTITY_DESTROY);
        // Destroy packet layout by version: an int list from 1.17, an int array before that.
        if (MinecraftVersion.getVersion().getVersionId() >= MinecraftVersion.MC1_17_R1.getVersionId()) {
            // Example: entity 42 gives the list [42] from 1.17 on and the array {42} before.
            destroyPacket.getIntLists().write(0, Collections.singletonList(entityId));
        } else {
            destroyPacket.getIntegerArrays().write(0, new int[]{entityId});
        }
        return destroyPacket;
    }

    public static void sendEntityDestroy(Player player, Entity entity) {
        sendEntityDestroyById(player, entity.getEntityId());
    }

    /**
     * Sends the packet of createDestroyPacket to every online player, including
     * those who cannot see the entity.
     */
    public static void broadcastEntityDestroy(Entity entity) {
        // One packet object is built and reused for every recipient.
        PacketContainer destroyPacket = createDestroyPacket(entity.getEntityId());
        for (Player player : Bukkit.getOnlinePlayers()) {
            PacketManager.sendPacket(player, destroyPacket);
        }
    }

    public static void sendPacket(Player p, PacketContainer packet) {
        try {
            ProtocolLibrary.getProtocolManager().sendServerPacket(p, packet);
        } catch (Throwable e) {
            // Every failure is printed and swallowed, so callers never see an exception from a
            // send.
            e.printStackTrace();
        }
    }

    public static void sendPacketOptional(Player p, PacketContainer packet, boolean filter) {
        try {
            // filter is passed through as ProtocolLib's flag for running packet listeners; a
            // NullPointerException is dropped without any output.
            ProtocolLibrary.getProtocolManager().sendServerPacket(p, packet, filter);
        } catch (NullPointerException e) {
            // ignored
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void receivePacket(Player p, PacketContainer packet, boolean filter) {
        try {
            // Injects the packet as if the client had sent it, with the same error handling as
            // sendPacketOptional.
            ProtocolLibrary.getProtocolManager().receiveClientPacket(p, packet, filter);
        } catch (NullPointerException e) {
            // ignored
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void addListener(PacketListener listener) {
        if (listener != null) {
            ProtocolLibrary.getProtocolManager().addPacketListener(listener);
        }
    }

    public static void removeListener(PacketListener listener) {
        if (listener != null) {
            ProtocolLibrary.getProtocolManager().removePacketListener(listener);
        }
    }

    public static void sendEntityDestroyById(Player player, int entityId) {
        PacketManager.sendPacket(player, PacketManager.createDestroyPacket(entityId));
    }

    public static boolean isAttackEvent(PacketEvent packetEvent) {
        // Both branches read only the first entity-use action of the packet; the flag picks which
        // accessor the running ProtocolLib and server expose.
        if (Features.hasEnumEntityUseActions) {
            return packetEvent.getPacket().getEnumEntityUseActions().read(0).getAction() == EnumWrappers.EntityUseAction.ATTACK;
        } else {
            return packetEvent.getPacket().getEntityUseActions().getValues().get(0) == EnumWrappers.EntityUseAction.ATTACK;
        }
    }
}
