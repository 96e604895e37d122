/*
 * Retitles the player's open window on v1_19_R2. It builds a PacketPlayOutOpenWindow from the
 * handle's bU.j and bU.a() with a new title and passes it to player.b.a. The title comes either
 * from a translation key inside TranslatableContents or from an Adventure component converted with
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
import org.bukkit.craftbukkit.v1_19_R2.entity.CraftPlayer;
import org.bukkit.craftbukkit.v1_19_R2.util.CraftMagicNumbers;
import org.bukkit.entity.Player;

@VersionedImplementation(type = WindowBridge.class, version = Version.v1_19_R2)
public class WindowV1_19R2 implements WindowBridge {

	/**
	 * windowTitle becomes a TranslatableContents key wrapped by IChatMutableComponent.a, so it is
	 * not sent as literal text.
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
	 * The component goes through Comp.componentToNms and is cast to IChatBaseComponent. The cast
	 * throws if another type comes back.
	 */
	@Override
	public void updateTitle(Player bukkitPlayer, Component windowTitle){
		EntityPlayer player = ((CraftPlayer) bukkitPlayer).getHandle();
		PacketPlayOutOpenWindow packet = new PacketPlayOutOpenWindow(player.bU.j, player.bU.a(), (IChatBaseComponent) Comp.componentToNms(windowTitle));
		player.b.a(packet);
		bukkitPlayer.updateInventory();
	}

	/**
	 * Returns bU.j, which both title methods also pass first to the packet, so all three must read
	 * the same field.
	 */
	@Override
	public int getWindowId(Player player){
		return ((CraftPlayer)player).getHandle().bU.j;
	}

	/**
	 * Resolves the material's NMS item via CraftMagicNumbers and returns the string from its a()
	 * call.
	 */
	@Override
	public String getTranslationKey(Material bukkitMaterial){
		net.minecraft.world.item.Item nmsItem = CraftMagicNumbers.getItem(bukkitMaterial);
		String descriptionId = nmsItem.a();
		return descriptionId;
	}

}
