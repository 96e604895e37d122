// Stand-in for ProtocolLib: served, but it cannot load beside a stand-in server (its PacketType and PacketContainer
// reflect on the running server's own classes).
package com.comphenix.protocol.wrappers;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.block.data.BlockData;

public class WrappedBlockData {
    private final BlockData data;

    private WrappedBlockData(BlockData data) {
        this.data = data;
    }

    public static WrappedBlockData createData(Material type) {
        return new WrappedBlockData(Bukkit.createBlockData(type));
    }

    public static WrappedBlockData createData(BlockData data) {
        return new WrappedBlockData(data);
    }

    public Material getType() {
        return data.getMaterial();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof WrappedBlockData w && w.data.equals(data);
    }

    @Override
    public int hashCode() {
        return data.hashCode();
    }

    @Override
    public String toString() {
        return "WrappedBlockData[" + data.getAsString() + "]";
    }
}
