// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.server.v1_16_R3;

/** The entity's passengers, by id. */
public record PacketPlayOutMount(int vehicle, int[] passengers) implements Packet<Object> {
    public PacketPlayOutMount(Entity vehicle) {
        this(vehicle.getId(), vehicle.passengers.stream().mapToInt(Entity::getId).toArray());
    }
}
