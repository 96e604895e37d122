package ia.compat;

import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.util.UUID;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.server.level.EntityPlayer;

import org.bukkit.craftbukkit.v1_19_R3.entity.CraftPlayer;
import org.bukkit.entity.Player;

/**
 * Server-version adapter picked by the VersionedImplementation annotation; the legacy message text is converted to
 * a chat component before being handed to the player handle.
 */
@VersionedImplementation(type = ResourcePackBridge.class, version = Version.v1_19_R3)
public class ResourcePackV1193 implements ResourcePackBridge {
    @Override
    public UUID createResourcePack(Player player, String url, String hash, boolean required, String message) {
        EntityPlayer handle = ((CraftPlayer) player).getHandle();
        WrappedChatComponent chat = WrappedChatComponent.fromLegacyText(message);
        handle.a(url, hash, required, (IChatBaseComponent) chat.getHandle());
        // No pack id exists on this version, so callers always get null back and must handle that.
        return null;
    }
}
