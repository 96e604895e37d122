// Stand-in for the 1.20.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_20_R3.potion;

import net.minecraft.world.effect.MobEffectList;

import org.bukkit.potion.PotionEffectType;

public final class CraftPotionEffectType {
    private CraftPotionEffectType() {
    }

    public static MobEffectList bukkitToMinecraft(PotionEffectType type) {
        return MobEffectList.byId(type.getId());
    }
}
