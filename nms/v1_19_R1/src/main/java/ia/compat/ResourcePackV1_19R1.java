/*
 * Sends a resource pack on v1_19_R1. The prompt is converted from legacy text through ProtocolLib
 * and passed with the URL, hash and required flag to the handle's a method.
 */
package ia.compat;

import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.util.UUID;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.network.chat.IChatBaseComponent;

import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.entity.Player;

@VersionedImplementation(type = ResourcePackBridge.class, version = Version.v1_19_R1)
public class ResourcePackV1_19R1 implements ResourcePackBridge {

	@Override public UUID createResourcePack(Player player, String url, String sha1, boolean required, String prompt) {
		((CraftPlayer)player).getHandle().a(url, sha1, required, (IChatBaseComponent) WrappedChatComponent.fromLegacyText(prompt).getHandle());
		// Returns null, which ResourcePackManager stores, so later sends for this player skip
		// clearPendingPack.
		return null;
	}

}
