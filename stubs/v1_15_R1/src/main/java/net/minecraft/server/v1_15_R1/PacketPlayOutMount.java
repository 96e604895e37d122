// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_15_R1;

public record PacketPlayOutMount(int vehicle, int[] passengers) implements Packet<Object> {
    public PacketPlayOutMount(Entity vehicle) {
        this(vehicle.getId(), vehicle.passengers.stream().mapToInt(Entity::getId).toArray());
    }
}
