// Stand-in for the server internals of 1.17.1 to 1.20.4 (the Minecraft server, a host program; not served).
package net.minecraft.network.protocol;

public interface Packet<T> {
}
