// Stand-in for ProtocolLib: served, but it cannot load beside a stand-in server (its PacketType and PacketContainer
// reflect on the running server's own classes).
package com.comphenix.protocol.events;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.reflect.StructureModifier;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;
import com.comphenix.protocol.wrappers.Pair;
import com.comphenix.protocol.wrappers.WrappedBlockData;
import com.comphenix.protocol.wrappers.WrappedEnumEntityUseAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.World;
import org.bukkit.entity.Entity;
import org.bukkit.inventory.ItemStack;

/** A packet: its type, its handle, and its fields kept per accessor by index. */
public class PacketContainer {
    private final PacketType type;
    private final Object handle;
    private final Map<String, Map<Integer, Object>> fields = new HashMap<>();

    public PacketContainer(PacketType type) {
        // The handle here is a plain Object, not the server's packet that ProtocolLib builds for
        // the type.
        this(type, new Object());
    }

    public PacketContainer(PacketType type, Object handle) {
        this.type = type;
        this.handle = handle;
    }

    public PacketType getType() {
        return type;
    }

    public Object getHandle() {
        return handle;
    }

    private <T> StructureModifier<T> accessor(String kind, T defaultValue) {
        // Values live in one map per accessor kind, not in the handle's fields. So writes through
        // getModifier and through a typed accessor such as getIntegers never see each other, while
        // in ProtocolLib both reach the same packet fields. An index that was never written reads
        // as the default instead of failing.
        return new StructureModifier<>(fields.computeIfAbsent(kind, k -> new HashMap<>()), defaultValue, c -> accessor("type:" + c.getName(), null));
    }

    public StructureModifier<Object> getModifier() {
        return accessor("modifier", null);
    }

    public <T> StructureModifier<T> getSpecificModifier(Class<T> type) {
        return accessor("type:" + type.getName(), null);
    }

    public StructureModifier<Integer> getIntegers() {
        return accessor("integers", 0);
    }

    public StructureModifier<Float> getFloat() {
        return accessor("floats", 0f);
    }

    public StructureModifier<Byte> getBytes() {
        return accessor("bytes", (byte) 0);
    }

    public StructureModifier<List<Integer>> getIntLists() {
        return accessor("intLists", null);
    }

    public StructureModifier<int[]> getIntegerArrays() {
        return accessor("intArrays", null);
    }

    public StructureModifier<short[]> getShortArrays() {
        return accessor("shortArrays", null);
    }

    public StructureModifier<BlockPosition> getBlockPositionModifier() {
        return accessor("blockPositions", null);
    }

    public StructureModifier<BlockPosition> getSectionPositions() {
        return accessor("sectionPositions", null);
    }

    public StructureModifier<WrappedBlockData> getBlockData() {
        return accessor("blockData", null);
    }

    public StructureModifier<WrappedBlockData[]> getBlockDataArrays() {
        return accessor("blockDataArrays", null);
    }

    public StructureModifier<EnumWrappers.ItemSlot> getItemSlots() {
        return accessor("itemSlots", null);
    }

    public StructureModifier<ItemStack> getItemModifier() {
        return accessor("items", null);
    }

    public StructureModifier<List<Pair<EnumWrappers.ItemSlot, ItemStack>>> getSlotStackPairLists() {
        return accessor("slotStackPairLists", null);
    }

    public StructureModifier<WrappedEnumEntityUseAction> getEnumEntityUseActions() {
        return accessor("enumEntityUseActions", null);
    }

    public StructureModifier<EnumWrappers.EntityUseAction> getEntityUseActions() {
        return accessor("entityUseActions", null);
    }

    /** Entities stand in the integer fields as their ids, resolved in the given world. */
    public StructureModifier<Entity> getEntityModifier(World world) {
        StructureModifier<Integer> ids = getIntegers();
        return new StructureModifier<>(new HashMap<>(), null, null) {
            @Override
            public Entity read(int index) {
                return ProtocolLibrary.getProtocolManager().getEntityFromID(world, ids.read(index));
            }

            @Override
            public StructureModifier<Entity> write(int index, Entity value) {
                ids.write(index, value.getEntityId());
                return this;
            }
        };
    }

    @Override
    public String toString() {
        return "PacketContainer[" + type + " " + fields + "]";
    }
}
