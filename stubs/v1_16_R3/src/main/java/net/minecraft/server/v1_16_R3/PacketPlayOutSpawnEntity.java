// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

public record PacketPlayOutSpawnEntity(int entityId, String type, double x, double y, double z) implements Packet<Object> {
    public PacketPlayOutSpawnEntity(Entity entity) {
        this(entity.getId(), entity.bukkit().getType().name(), entity.getPositionVector().x, entity.getPositionVector().y, entity.getPositionVector().z);
    }
}
