// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package net.minecraft.world.effect;

/** An effect type, by its numeric id. */
public record MobEffectList(int id) {
    public static MobEffectList byId(int id) {
        return new MobEffectList(id);
    }
}
