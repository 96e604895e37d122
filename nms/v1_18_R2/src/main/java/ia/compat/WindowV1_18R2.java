/*
 * Retitles the window a player has open on v1_18_R2 by building a PacketPlayOutOpenWindow from the
 * handle's bV.j and bV.a() plus a new title, then passing it to player.b.a. The title comes either
 * from a translation key wrapped in ChatMessage or from an Adventure component converted with
 * Comp.componentToNms.
 */
package ia.compat;

import dev.lone.LoneLibs.chat.Comp;

import lonelibs.dev.lone.fastnbt.nms.Version;
import lonelibs.net.kyori.adventure.text.Component;

import net.minecraft.network.chat.ChatMessage;
import net.minecraft.network.chat.IChatBaseComponent;
import net.minecraft.network.protocol.game.PacketPlayOutOpenWindow;
import net.minecraft.server.level.EntityPlayer;

import org.bukkit.Material;
import org.bukkit.craftbukkit.v1_18_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_18_R2.util.CraftMagicNumbers;
import org.bukkit.entity.Player;

@VersionedImplementation(type = WindowBridge.class, version = Version.v1_18_R2)
public class WindowV1_18R2 implements WindowBridge {

	/**
	 * windowTitle is placed in a ChatMessage, so it is sent as a key rather than as literal text.
	 */
	@Override
	public void updateTitleTranslatable(Player bukkitPlayer, String windowTitle){
		EntityPlayer player = ((CraftPlayer) bukkitPlayer).getHandle();
		PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(player.bV.j, player.bV.a(), new ChatMessage(windowTitle));
		player.b.a(packet);
		// Runs after the packet, so the inventory contents are resent after the new window packet.
		bukkitPlayer.updateInventory();
	}

	/**
	 * The Adventure component is converted by Comp.componentToNms and cast to IChatBaseComponent.
	 * The cast throws if the conversion yields another type.
	 */
	@Override
	public void updateTitle(Player bukkitPlayer, Component windowTitle){
		EntityPlayer player = ((CraftPlayer) bukkitPlayer).getHandle();
		PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(player.bV.j, player.bV.a(), (IChatBaseComponent) Comp.componentToNms(windowTitle));
		player.b.a(packet);
		bukkitPlayer.updateInventory();
	}

	/**
	 * Reads bV.j, the same value both title methods put first in their packet, so all three must
	 * keep using the same field.
	 */
	@Override
	public int getWindowId(Player player){
		return ((CraftPlayer)player).getHandle().bV.j;
	}

	/**
	 * Looks up the NMS item for the material through CraftMagicNumbers and returns the string from
	 * its a() call.
	 */
	@Override
	public String getTranslationKey(Material bukkitMaterial){
		net.minecraft.world.item.Item nmsItem = CraftMagicNumbers.getItem(bukkitMaterial);
		String descriptionId = nmsItem.a();
		return descriptionId;
	}

}
