/*
 * Declares the server-version operations the core calls for inventory slots, attacks, entity
 * interaction, potion handles, movement, and join and quit hooks. The two interaction defaults
 * turn a click into a Bukkit event for the main hand and pass it to EventRegistrar. They call
 * onEntityInteract only when that call returns true. The slot-change and slot-removal hooks
 * default to doing nothing.
 */
package ia.compat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import java.util.Collection;

import org.bukkit.Location;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerInteractAtEntityEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;
import org.jetbrains.annotations.NotNull;

public interface EntityInteractionHandler
{
    SlotResult interact(Player player, EquipmentSlot armorSlot, Location eyeLocation, BlockFace directionFacing);

    void refreshInventory(Player player);

    int countSlots(Player player);

    void setSlotItem(PacketContainer packet, EnumWrappers.ItemSlot realSlot, ItemStack item);

    void attackEntity(Player player, Entity entity);

    void onEntityInteract(Player player, Entity clickedEntity);
    /**
     * Fires a PlayerInteractAtEntityEvent carrying the clicked vector, with the hand always set to
     * EquipmentSlot.HAND; a false result from callEvent skips onEntityInteract.
     */
    default void interactAtEntity(Player player, Entity clickedEntity, Vector clickedVector)
    {
        PlayerInteractAtEntityEvent event = new PlayerInteractAtEntityEvent(player, clickedEntity, clickedVector, EquipmentSlot.HAND);
        if(EventRegistrar.callEvent(event))
            onEntityInteract(player, clickedEntity);
    }
    /**
     * Same flow as interactAtEntity but without a hit position, so a plain
     * PlayerInteractEntityEvent is fired.
     */
    default void interactEntity(Player player, Entity clickedEntity)
    {
        PlayerInteractEntityEvent event = new PlayerInteractEntityEvent(player, clickedEntity, EquipmentSlot.HAND);
        if(EventRegistrar.callEvent(event))
            onEntityInteract(player, clickedEntity);
    }

    Object toPotionHandle(PotionEffectType potionEffectType);

    void moveEntity(Player player, Location to, Location from);
    /**
     * Empty defaults, so an implementation overrides only the hooks it needs; callers must pass a
     * non-null slot collection.
     */
    default void onSlotsChanged(Player player, @NotNull Collection<String> slots) { }
    default void onSlotsRemoved(Player player, @NotNull Collection<String> slots) { }
    void onJoin(Player player);
    void onQuit(Player player);
}
