/*
 * Sends a resource pack on v1_19_R2 by handing the URL, hash, required flag and the
 * ProtocolLib-converted legacy prompt to the handle's a method.
 */
package ia.compat;

import com.comphenix.protocol.wrappers.WrappedChatComponent;

import java.util.UUID;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.network.chat.IChatBaseComponent;

import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.entity.Player;

@VersionedImplementation(type = ResourcePackBridge.class, version = Version.v1_19_R2)
public class ResourcePackV1_19R2 implements ResourcePackBridge {

	@Override public UUID createResourcePack(Player player, String url, String sha1, boolean required, String prompt) {
		((CraftPlayer)player).getHandle().a(url, sha1, required, (IChatBaseComponent) WrappedChatComponent.fromLegacyText(prompt).getHandle());
		// No UUID comes back, so ResourcePackManager keeps null for the player and skips
		// clearPendingPack next time.
		return null;
	}

}
