/*
 * Resource pack bridge registered for 1.20.4 that gives each pack URL a stable id, removes any
 * pack under that id from the client and then pushes the new one. clearPendingPack removes a pack
 * by an id returned earlier.
 */
package ia.compat;

import java.nio.charset.StandardCharsets;
import java.util.Optional;
import java.util.UUID;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.network.protocol.common.ClientboundResourcePackPopPacket;
import net.minecraft.network.protocol.common.ClientboundResourcePackPushPacket;
import net.minecraft.server.level.EntityPlayer;

import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R3.util.CraftChatMessage;
import org.bukkit.entity.Player;

@VersionedImplementation(type = ResourcePackBridge.class, version = Version.v1_20_4)
public class ResourcePackV1204 implements ResourcePackBridge {
    @Override
    public UUID createResourcePack(Player player, String url, String hash, boolean required, String message) {
        EntityPlayer handle = ((CraftPlayer) player).getHandle();
        // Name-based UUID from the URL bytes: the same URL always yields the same id, so resending
        // a URL pops its earlier pack before pushing it again rather than adding a second.
        UUID uuid = UUID.nameUUIDFromBytes(url.getBytes(StandardCharsets.UTF_8));
        handle.c.b(new ClientboundResourcePackPopPacket(Optional.of(uuid)));
        handle.c.b(new ClientboundResourcePackPushPacket(uuid, url, hash, required, CraftChatMessage.fromStringOrNull(message, true)));
        return uuid;
    }

    @Override
    public void clearPendingPack(Player player, UUID previousPackUUID) {
        EntityPlayer handle = ((CraftPlayer) player).getHandle();
        handle.c.b(new ClientboundResourcePackPopPacket(Optional.of(previousPackUUID)));
    }
}
