/*
 * Retitles the player's open window on v1_20_R1. It builds a PacketPlayOutOpenWindow from the
 * handle's bR.j and bR.a() with a new title and hands it to player.c.a. The title comes either
 * from a translation key in TranslatableContents or from an Adventure component converted by
 * Comp.componentToNms.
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
import org.bukkit.craftbukkit.v1_20_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R1.util.CraftMagicNumbers;
import org.bukkit.entity.Player;

@VersionedImplementation(type = WindowBridge.class, version = Version.v1_20_R1)
public class WindowV1_20R1  implements WindowBridge {

	/**
	 * windowTitle becomes the key of a TranslatableContents, with null and TranslatableContents.b
	 * as the other arguments, so it is not sent as literal text.
	 */
	@Override public void updateTitleTranslatable(Player bukkitPlayer, String windowTitle) {
		EntityPlayer player = ((CraftPlayer) bukkitPlayer).getHandle();
		PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(player.bR.j, player.bR.a(), IChatMutableComponent.a(new TranslatableContents(windowTitle, null, TranslatableContents.b)));
		player.c.a(packet);
		// Runs after the packet, so the inventory contents are resent after the new window packet.
		bukkitPlayer.updateInventory();
	}

	/**
	 * The component is converted through Comp.componentToNms and cast to IChatBaseComponent. The
	 * cast throws if another type is returned.
	 */
	@Override public void updateTitle(Player bukkitPlayer, Component windowTitle) {
		EntityPlayer player = ((CraftPlayer) bukkitPlayer).getHandle();
		PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(player.bR.j, player.bR.a(), (IChatBaseComponent) Comp.componentToNms(windowTitle));
		player.c.a(packet);
		bukkitPlayer.updateInventory();
	}

	/**
	 * Returns bR.j, the value both title methods pass first to the packet, so all three must keep
	 * reading the same field.
	 */
	@Override public int getWindowId(Player player) {
		return ((CraftPlayer)player).getHandle().bR.j;
	}

	/**
	 * Maps the material to its NMS item through CraftMagicNumbers and returns the string from the
	 * item's a() call.
	 */
	@Override public String getTranslationKey(Material bukkitMaterial) {
		net.minecraft.world.item.Item nmsItem = CraftMagicNumbers.getItem(bukkitMaterial);
		String descriptionId = nmsItem.a();
		return descriptionId;
	}

}
