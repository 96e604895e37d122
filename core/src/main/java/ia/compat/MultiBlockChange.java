package ia.compat;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.WrappedBlockData;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

/**
 * Collects block states by position and sends them to its players as multi-block changes, one packet per 16x16x16
 * section. Positions are floored to their block; a position added twice keeps its last state.
 */
public class MultiBlockChange {
    private final List<Player> players;
    private final Map<BlockPosition, Map<BlockPosition, WrappedBlockData>> sections = new LinkedHashMap<>();

    public MultiBlockChange(List<Player> players) {
        this.players = players;
    }

    public void addBlock(Vector position, WrappedBlockData data) {
        BlockPosition block = new BlockPosition(position);
        BlockPosition section = new BlockPosition(block.getX() >> 4, block.getY() >> 4, block.getZ() >> 4);
        sections.computeIfAbsent(section, k -> new LinkedHashMap<>()).put(block, data);
    }

    public void send() {
        for (Map.Entry<BlockPosition, Map<BlockPosition, WrappedBlockData>> section : sections.entrySet()) {
            Map<BlockPosition, WrappedBlockData> blocks = section.getValue();
            short[] positions = new short[blocks.size()];
            WrappedBlockData[] data = new WrappedBlockData[blocks.size()];
            int i = 0;
            for (Map.Entry<BlockPosition, WrappedBlockData> block : blocks.entrySet()) {
                BlockPosition p = block.getKey();
                // Position inside the section: x, z and y, four bits each.
                positions[i] = (short) ((p.getX() & 15) << 8 | (p.getZ() & 15) << 4 | (p.getY() & 15));
                data[i++] = block.getValue();
            }
            PacketContainer packet = new PacketContainer(PacketType.Play.Server.MULTI_BLOCK_CHANGE);
            packet.getSectionPositions().write(0, section.getKey());
            packet.getShortArrays().write(0, positions);
            packet.getBlockDataArrays().write(0, data);
            for (Player player : players)
                PacketManager.sendPacket(player, packet);
        }
    }
}
