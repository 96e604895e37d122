/*
 * Runs item use, attacks, entity interaction and equipment packets for the v1_16_R3 server by
 * casting Bukkit players and entities to their CraftBukkit handles. interact performs an item use
 * at a location and returns the outcome. The join and quit hooks broadcast equipment packets
 * through the player's entity tracker, and setSlotItem appends to a ProtocolLib equipment packet.
 * The static emptySlots list is built once, in the static block, and onJoin sends it.
 */
package ia.compat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import lonelibs.dev.lone.fastnbt.nms.Version;

import net.minecraft.server.v1_16_R3.BlockPosition;
import net.minecraft.server.v1_16_R3.InteractionResultWrapper;
import net.minecraft.server.v1_16_R3.ItemActionContext;
import net.minecraft.server.v1_16_R3.MovingObjectPositionBlock;
import net.minecraft.server.v1_16_R3.PlayerChunkMap;
import net.minecraft.server.v1_16_R3.Vec3D;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.craftbukkit.v1_16_R3.inventory.CraftItemStack;
import org.bukkit.craftbukkit.v1_16_R3.util.CraftMagicNumbers;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.potion.PotionEffectType;

@VersionedImplementation(type = EntityInteractionHandler.class, version = Version.v1_16_R3)
public class NmsPlayerV1_16R3 implements EntityInteractionHandler {

	/**
	 * One AIR stack from CraftMagicNumbers is shared by every pair in emptySlots. It is not copied
	 * per slot.
	 */
	static net.minecraft.server.v1_16_R3.ItemStack emptyItem = CraftMagicNumbers.getItem(Material.AIR).createItemStack();
	// Every equipment slot paired with an empty item, used to hide the equipment
	static List<Pair<net.minecraft.server.v1_16_R3.EnumItemSlot, net.minecraft.server.v1_16_R3.ItemStack>> emptySlots = new ArrayList<>();

	static{
		// Adds one pair per EnumItemSlot value, so the list covers all slots in enum order.
		for(net.minecraft.server.v1_16_R3.EnumItemSlot value:net.minecraft.server.v1_16_R3.EnumItemSlot.values()){
			emptySlots.add(new Pair<>(value, emptyItem));
		}
	}

	/**
	 * HAND maps to MAIN_HAND, and every other slot maps to OFF_HAND; for example, OFF_HAND and
	 * HEAD both map to OFF_HAND. The Bukkit stack is converted with asNMSCopy, so the item calls
	 * act on that copy. The result wraps the final NMS stack with asCraftMirror.
	 */
	@Override
	public SlotResult interact(Player player, EquipmentSlot slot, Location location, BlockFace face) {
		net.minecraft.server.v1_16_R3.EntityPlayer entityPlayer = ((org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer) player).getHandle();
		org.bukkit.inventory.ItemStack bukkitStack = player.getInventory().getItem(slot);
		net.minecraft.server.v1_16_R3.ItemStack itemStack = CraftItemStack.asNMSCopy(bukkitStack);
		net.minecraft.server.v1_16_R3.EnumHand hand = slot == EquipmentSlot.HAND ? net.minecraft.server.v1_16_R3.EnumHand.MAIN_HAND : net.minecraft.server.v1_16_R3.EnumHand.OFF_HAND;
		// The hit point keeps the exact location coordinates, while the block position uses
		// floored block coordinates. For example, x 10.7 gives block x 10. The face is converted
		// through BlockFaceEnums.
		ItemActionContext context = new ItemActionContext(
				entityPlayer.getWorld(),
				entityPlayer,
				hand,
				itemStack,
				new MovingObjectPositionBlock(
						new Vec3D(location.getX(), location.getY(), location.getZ()),
						(net.minecraft.server.v1_16_R3.EnumDirection) BlockFaceEnums.toEnumConstant(net.minecraft.server.v1_16_R3.EnumDirection.class, face),
						new BlockPosition(location.getBlockX(), location.getBlockY(), location.getBlockZ()),
						false
				)
		);
		net.minecraft.server.v1_16_R3.EnumInteractionResult result = itemStack.getItem().a(context);
		// Only a PASS from the context-based a call falls through to the hand-based a call. In
		// that case the wrapper supplies both the result, from a(), and the stack, from b().
		if (result == net.minecraft.server.v1_16_R3.EnumInteractionResult.PASS) {
			InteractionResultWrapper<net.minecraft.server.v1_16_R3.ItemStack> wrapper = itemStack.getItem().a(entityPlayer.getWorldServer(), entityPlayer, hand);
			net.minecraft.server.v1_16_R3.EnumInteractionResult wrapperNmsEnumInteractionResult = wrapper.a();
			return new SlotResult(ResultMapper.fromNms(wrapperNmsEnumInteractionResult), CraftItemStack.asCraftMirror(wrapper.b()));
		}
		return new SlotResult(ResultMapper.fromNms(result), CraftItemStack.asCraftMirror(itemStack));
	}

	@Override
	public void refreshInventory(Player player) {
		net.minecraft.server.v1_16_R3.EntityPlayer entityplayer = ((org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer) player).getHandle();
		entityplayer.updateInventory(entityplayer.activeContainer);
	}

	/**
	 * Returns the windowId of the player's active container.
	 */
	@Override
	public int countSlots(Player player) {
		net.minecraft.server.v1_16_R3.EntityPlayer entityplayer = ((org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer) player).getHandle();
		return entityplayer.activeContainer.windowId;
	}

	/**
	 * Reads the packet's first List field, appends one pair, and writes the list back at index 0.
	 * The ProtocolLib slot name is lowercased for EnumItemSlot.fromName, so MAINHAND becomes
	 * mainhand. Any entry already present for that slot stays in the list.
	 */
	@Override
	public void setSlotItem(PacketContainer packet, EnumWrappers.ItemSlot slot, org.bukkit.inventory.ItemStack item) {
		List<Pair<net.minecraft.server.v1_16_R3.EnumItemSlot, net.minecraft.server.v1_16_R3.ItemStack>> list = packet.getModifier().withType(List.class).read(0);
		list.add(new Pair<>(net.minecraft.server.v1_16_R3.EnumItemSlot.fromName(slot.name().toLowerCase()), CraftItemStack.asNMSCopy(item)));
		packet.getModifier().withType(List.class).write(0, list);
	}

	/**
	 * Both arguments must be CraftBukkit implementations, or the casts throw ClassCastException.
	 */
	@Override public void attackEntity(Player player, Entity targetEntity) {
		net.minecraft.server.v1_16_R3.EntityPlayer entityplayer = ((org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer) player).getHandle();
		net.minecraft.server.v1_16_R3.Entity nmsTarget = ((org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity) targetEntity).getHandle();
		entityplayer.attack(nmsTarget);
	}
	
	/**
	 * Always passes MAIN_HAND with the NMS target to the handle's a method.
	 */
	@Override public void onEntityInteract(Player player, Entity targetEntity) {
		net.minecraft.server.v1_16_R3.EntityPlayer entityplayer = ((org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer) player).getHandle();
		net.minecraft.server.v1_16_R3.Entity nmsTarget = ((org.bukkit.craftbukkit.v1_16_R3.entity.CraftEntity) targetEntity).getHandle();
		entityplayer.a(nmsTarget, net.minecraft.server.v1_16_R3.EnumHand.MAIN_HAND);
	}

	@Override public void moveEntity(Player player, Location oldPos, Location newPos) {
		// Does nothing on this server version.
	}

	/**
	 * Builds an equipment packet that pairs the player's own entity id with the shared all-AIR
	 * list, and flags it with PacketManager.setTracked.
	 */
	@Override
	public void onJoin(Player player) {
		net.minecraft.server.v1_16_R3.EntityPlayer entityPlayer = ((org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer) player).getHandle();
		net.minecraft.server.v1_16_R3.PacketPlayOutEntityEquipment packet = new net.minecraft.server.v1_16_R3.PacketPlayOutEntityEquipment(player.getEntityId(), emptySlots);
		PacketManager.setTracked(packet, true);
		PlayerChunkMap chunkMap = ((net.minecraft.server.v1_16_R3.ChunkProviderServer) (entityPlayer.getWorld().getChunkProvider())).playerChunkMap;
		// Looks up the tracker by entity id in the world's chunk map. If the player has no tracker
		// yet, no packet is sent.
		PlayerChunkMap.EntityTracker tracker = chunkMap.trackedEntities.get(entityPlayer.getId());
		if (tracker != null) {
			tracker.broadcastIncludingSelf(packet);
		}
	}

	/**
	 * Reads the player's real equipment slot by slot from the handle and sends it through the same
	 * broadcastIncludingSelf path. Unlike onJoin, this packet is not passed to
	 * PacketManager.setTracked.
	 */
	@Override
	public void onQuit(Player player) {
		net.minecraft.server.v1_16_R3.EntityPlayer entityPlayer = ((org.bukkit.craftbukkit.v1_16_R3.entity.CraftPlayer) player).getHandle();
		List<Pair<net.minecraft.server.v1_16_R3.EnumItemSlot, net.minecraft.server.v1_16_R3.ItemStack>> list = new ArrayList<>();
		for(net.minecraft.server.v1_16_R3.EnumItemSlot value:net.minecraft.server.v1_16_R3.EnumItemSlot.values()){
			net.minecraft.server.v1_16_R3.ItemStack itemStack = entityPlayer.getEquipment(value);
			list.add(new Pair<>(value, itemStack));
		}
		net.minecraft.server.v1_16_R3.PacketPlayOutEntityEquipment packet = new net.minecraft.server.v1_16_R3.PacketPlayOutEntityEquipment(player.getEntityId(), list);
		PlayerChunkMap chunkMap = ((net.minecraft.server.v1_16_R3.ChunkProviderServer) (entityPlayer.getWorld().getChunkProvider())).playerChunkMap;
		PlayerChunkMap.EntityTracker tracker = chunkMap.trackedEntities.get(entityPlayer.getId());
		if (tracker != null) {
			tracker.broadcastIncludingSelf(packet);
		}
	}

	/**
	 * Throws a RuntimeException on every call.
	 */
	@Override public Object toPotionHandle(PotionEffectType potionEffectType) {
		throw new RuntimeException("Not implemented!");
	}

}
