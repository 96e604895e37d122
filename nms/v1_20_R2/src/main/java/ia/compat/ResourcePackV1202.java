/*
 * Sends a resource pack request on v1_20_R2 servers. The URL, hash, required flag and legacy-text
 * prompt, converted through ProtocolLib, are wrapped in a ClientboundResourcePackPacket written
 * through handle.c.
 */
package ia.compat;

import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.util.UUID;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.common.ClientboundResourcePackPacket;
import net.minecraft.server.level.EntityPlayer;

import org.bukkit.craftbukkit.v1_20_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

@VersionedImplementation(type = ResourcePackBridge.class, version = Version.v1_20_R2)
public class ResourcePackV1202 implements ResourcePackBridge {
    @Override
    public UUID createResourcePack(Player player, String url, String hash, boolean required, String message) {
        EntityPlayer handle = ((CraftPlayer) player).getHandle();
        WrappedChatComponent chat = WrappedChatComponent.fromLegacyText(message);
        handle.c.b(new ClientboundResourcePackPacket(url, hash, required, (IChatBaseComponent) chat.getHandle()));
        // Returns null because no pack id is created here.
        return null;
    }
}
