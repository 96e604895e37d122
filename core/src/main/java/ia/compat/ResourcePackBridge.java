/*
 * Per-version hook that sends a resource pack, returns its UUID, and can optionally clear a
 * pending one.
 */
package ia.compat;

import java.util.UUID;

import org.bukkit.entity.Player;

public interface ResourcePackBridge {
	UUID createResourcePack(Player player, String url, String sha1, boolean required, String prompt);

	default void clearPendingPack(Player player, UUID previousPackUUID){

	}
}
