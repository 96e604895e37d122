/*
 * Retitles a player's open window on 1.20.4 servers by sending a new open-window packet with the
 * same window id that getWindowId reads, then resending the inventory. The two title methods
 * differ only in how the title is built: from a translation key, or from an Adventure component
 * that Comp converts. getTranslationKey looks up the server's item for a material through
 * CraftMagicNumbers.
 */
package ia.compat;

import dev.lone.LoneLibs.chat.Comp;

import lonelibs.dev.lone.fastnbt.nms.Version;
import lonelibs.net.kyori.adventure.text.Component;

import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.chat.IChatMutableComponent;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.network.protocol.game.PacketPlayOutOpenWindow;
import net.minecraft.server.level.EntityPlayer;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_20_R3.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R3.util.CraftMagicNumbers;
import org.bukkit.entity.Player;

@VersionedImplementation(type = WindowBridge.class, version = Version.v1_20_4)
public class WindowV1_20_4 implements WindowBridge {

	@Override
	public void updateTitleTranslatable(Player bukkitPlayer, String windowTitle){
		EntityPlayer player = ((CraftPlayer) bukkitPlayer).getHandle();
		// windowTitle is the translation key itself, with no fallback text. The id and type are
		// read from the same player.bS as the current window, so the client sees that window with
		// a new title.
		PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(player.bS.j, player.bS.a(), IChatMutableComponent.a(new TranslatableContents(windowTitle, null, TranslatableContents.a)));
		player.c.b(packet);
		// An open-window packet carries no items, so the contents are sent again after it.
		bukkitPlayer.updateInventory();
	}

	@Override
	public void updateTitle(Player bukkitPlayer, Component windowTitle){
		EntityPlayer player = ((CraftPlayer) bukkitPlayer).getHandle();
		PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(player.bS.j, player.bS.a(), (IChatBaseComponent) Comp.componentToNms(windowTitle));
		player.c.b(packet);
		bukkitPlayer.updateInventory();
	}

	@Override
	public int getWindowId(Player player){
		return ((CraftPlayer)player).getHandle().bS.j;
	}

	@Override
	public String getTranslationKey(Material bukkitMaterial){
		net.minecraft.world.item.Item nmsItem = CraftMagicNumbers.getItem(bukkitMaterial);
		String descriptionId = nmsItem.a();
		return descriptionId;
	}

}
