/*
 * Sends a resource pack on v1_17_R1. ProtocolLib converts the legacy-formatted prompt into a chat
 * component, and the component is unwrapped and passed with the URL, hash and required flag to the
 * handle's setResourcePack.
 */
package ia.compat;

import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.util.UUID;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.network.chat.IChatBaseComponent;

import org.bukkit.craftbukkit.v1_17_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

@VersionedImplementation(type = ResourcePackBridge.class, version = Version.v1_17_R1)
public class ResourcePackV1_17R1 implements ResourcePackBridge {

	@Override public UUID createResourcePack(Player player, String url, String sha1, boolean required, String prompt) {
		net.minecraft.server.level.EntityPlayer entityPlayer = ((CraftPlayer) player).getHandle();
		IChatBaseComponent component = (IChatBaseComponent) WrappedChatComponent.fromLegacyText(prompt).getHandle();
		entityPlayer.setResourcePack(url, sha1, required, component);
		// No pack UUID is returned, so ResourcePackManager stores null and its next send skips
		// clearPendingPack.
		return null;
	}

}
