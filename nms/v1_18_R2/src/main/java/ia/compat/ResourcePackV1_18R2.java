/*
 * Sends a resource pack on v1_18_R2 by passing the URL, hash, required flag and prompt to the
 * handle's a method. The prompt is first converted from legacy text with ProtocolLib.
 */
package ia.compat;

import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.util.UUID;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.network.chat.IChatBaseComponent;

import org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

@VersionedImplementation(type = ResourcePackBridge.class, version = Version.v1_18_R2)
public class ResourcePackV1_18R2 implements ResourcePackBridge {

	@Override public UUID createResourcePack(Player player, String url, String sha1, boolean required, String prompt) {
		((CraftPlayer)player).getHandle().a(url, sha1, required, (IChatBaseComponent) WrappedChatComponent.fromLegacyText(prompt).getHandle());
		// Returns no UUID, so ResourcePackManager records null and never calls clearPendingPack
		// afterwards.
		return null;
	}

}
