package ia.compat;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.Pair;

import dev.lone.LoneLibs.nbt.nbtapi.utils.MinecraftVersion;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;

/**
 * Writes an equipment packet's slot and item in the running version's layout: one slot and one item field before
 * 1.16, a list of slot and item pairs from 1.16 on.
 */
public final class EquipmentHandler {
    private static final EquipmentHandler instance = new EquipmentHandler();

    private EquipmentHandler() {
    }

    public static EquipmentHandler getInstance() {
        return instance;
    }

    public void setEquipment(PacketContainer packet, EnumWrappers.ItemSlot slot, ItemStack item) {
        if (MinecraftVersion.isAtLeastVersion(MinecraftVersion.MC1_16_R1)) {
            List<Pair<EnumWrappers.ItemSlot, ItemStack>> pairs = new ArrayList<>();
            pairs.add(new Pair<>(slot, item));
            packet.getSlotStackPairLists().write(0, pairs);
        } else {
            packet.getItemSlots().write(0, slot);
            packet.getItemModifier().write(0, item);
        }
    }
}
