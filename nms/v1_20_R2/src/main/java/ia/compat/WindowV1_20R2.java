/*
 * Retitles the player's open window on v1_20_R2. It builds a PacketPlayOutOpenWindow from the
 * handle's bS.j and bS.a() with a new title and hands it to player.c.b. The title comes either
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
import org.bukkit.craftbukkit.v1_20_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_20_R2.util.CraftMagicNumbers;
import org.bukkit.entity.Player;

@VersionedImplementation(type = WindowBridge.class, version = Version.v1_20_R2)
public class WindowV1_20R2 implements WindowBridge {

	/**
	 * windowTitle is the key of a TranslatableContents, built with null and
	 * TranslatableContents.b, so it is not sent as literal text.
	 */
	@Override
	public void updateTitleTranslatable(Player bukkitPlayer, String windowTitle){
		EntityPlayer player = ((CraftPlayer) bukkitPlayer).getHandle();
		PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(player.bS.j, player.bS.a(), IChatMutableComponent.a(new TranslatableContents(windowTitle, null, TranslatableContents.b)));
		player.c.b(packet);
		// Runs after the packet, so the inventory contents are resent after the new window packet.
		bukkitPlayer.updateInventory();
	}

	/**
	 * The component is converted by Comp.componentToNms and cast to IChatBaseComponent. The cast
	 * throws if the conversion yields another type.
	 */
	@Override
	public void updateTitle(Player bukkitPlayer, Component windowTitle){
		EntityPlayer player = ((CraftPlayer) bukkitPlayer).getHandle();
		PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(player.bS.j, player.bS.a(), (IChatBaseComponent) Comp.componentToNms(windowTitle));
		player.c.b(packet);
		bukkitPlayer.updateInventory();
	}

	/**
	 * Returns bS.j, the same value the title methods pass first to the packet, so all three must
	 * read the same field.
	 */
	@Override
	public int getWindowId(Player player){
		return ((CraftPlayer)player).getHandle().bS.j;
	}

	/**
	 * Resolves the material's NMS item through CraftMagicNumbers and returns the string from the
	 * item's a() call.
	 */
	@Override
	public String getTranslationKey(Material bukkitMaterial){
		net.minecraft.world.item.Item nmsItem = CraftMagicNumbers.getItem(bukkitMaterial);
		String descriptionId = nmsItem.a();
		return descriptionId;
	}

}
