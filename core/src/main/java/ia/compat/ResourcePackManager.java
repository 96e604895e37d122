/*
 * Keeps one pack UUID per player and sends resource packs through a version-specific bridge loaded
 * by ImplLoader. Each send asks the bridge to clear the player's recorded pack, sends the new
 * pack, then stores the UUID the bridge returns. The quit handler drops the player's entry.
 */
package ia.compat;

import dev.lone.itemsadder.Main;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public final class ResourcePackManager implements Listener {
	private final ResourcePackBridge bridge = ImplLoader.load(ResourcePackBridge.class, true);

	private static ResourcePackManager INSTANCE;
	/**
	 * This map is shared by all callers and keyed by the Player object. A stored null, which
	 * bridges that return no UUID produce, makes the next send skip clearPendingPack.
	 */
	static Map<Player, UUID> uuidByPlayer = new HashMap<>();

	/**
	 * The quit listener is registered only when the instance is created. That happens on the first
	 * sendResourcePack call, because that call always reaches instance() at the createResourcePack
	 * line. Before then the map is still empty.
	 */
	ResourcePackManager(){
		EventRegistrar.register(this, Main.getInstance());
	}

	private static ResourcePackManager instance(){
		if(INSTANCE == null){
			INSTANCE = new ResourcePackManager();
		}
		return INSTANCE;
	}

	public static void sendResourcePack(Player player, String url, String sha1, boolean required, String prompt){
		UUID previousUUID = uuidByPlayer.get(player);
		// Skipped when the player has no entry or when the recorded UUID is null.
		if(previousUUID != null)
			instance().bridge.clearPendingPack(player, previousUUID);
		UUID newPackUUID = instance().bridge.createResourcePack(player, url, sha1, required, prompt);
		uuidByPlayer.put(player, newPackUUID);
	}

	@EventHandler private void onPlayerQuit(PlayerQuitEvent event){
		uuidByPlayer.remove(event.getPlayer());
	}
}
