/*
 * Retitles the player's open window on v1_19_R1 by sending a PacketPlayOutOpenWindow built from
 * the handle's bU.j and bU.a() with a new title through player.b.a. The title comes either from a
 * translation key wrapped with IChatMutableComponent.a over TranslatableContents or from an
 * Adventure component converted with Comp.componentToNms.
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
import org.bukkit.craftbukkit.v1_19_R1.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R1.util.CraftMagicNumbers;
import org.bukkit.entity.Player;

@VersionedImplementation(type = WindowBridge.class, version = Version.v1_19_R1)
public class WindowV1_19R1 implements WindowBridge {

	/**
	 * windowTitle becomes the key of a TranslatableContents, so it is not shown as literal text.
	 */
	@Override
	public void updateTitleTranslatable(Player bukkitPlayer, String windowTitle){
		EntityPlayer player = ((CraftPlayer) bukkitPlayer).getHandle();
		PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(player.bU.j, player.bU.a(), IChatMutableComponent.a(new TranslatableContents(windowTitle)));
		player.b.a(packet);
		// Runs after the packet, so the inventory contents are resent after the new window packet.
		bukkitPlayer.updateInventory();
	}

	/**
	 * The component is converted by Comp.componentToNms and cast to IChatBaseComponent. The cast
	 * throws if the conversion returns another type.
	 */
	@Override
	public void updateTitle(Player bukkitPlayer, Component windowTitle){
		EntityPlayer player = ((CraftPlayer) bukkitPlayer).getHandle();
		PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(player.bU.j, player.bU.a(), (IChatBaseComponent) Comp.componentToNms(windowTitle));
		player.b.a(packet);
		bukkitPlayer.updateInventory();
	}

	/**
	 * Returns bU.j, the same value that both title methods put first in their packet.
	 */
	@Override
	public int getWindowId(Player player){
		return ((CraftPlayer)player).getHandle().bU.j;
	}

	/**
	 * Maps the material to its NMS item through CraftMagicNumbers and returns the string from the
	 * item's a() call.
	 */
	@Override
	public String getTranslationKey(Material bukkitMaterial){
		net.minecraft.world.item.Item nmsItem = CraftMagicNumbers.getItem(bukkitMaterial);
		String descriptionId = nmsItem.a();
		return descriptionId;
	}

}
