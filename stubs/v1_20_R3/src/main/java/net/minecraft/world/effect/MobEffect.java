// Stand-in for the 1.20.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.effect;

public record MobEffect(MobEffectList effect, int duration, int amplifier, boolean ambient, boolean visible) {
}
