// Stand-in for the 1.16.5 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_16_R3;

import net.minecraft.server.v1_16_R3.MinecraftKey;

/** Bukkit particles of 1.16.5 with the server's keys. */
public enum CraftParticle {
    EXPLOSION_NORMAL("poof"), EXPLOSION_LARGE("explosion"), EXPLOSION_HUGE("explosion_emitter"), FIREWORKS_SPARK("firework"),
    WATER_BUBBLE("bubble"), CRIT("crit"), CRIT_MAGIC("enchanted_hit"), SMOKE_NORMAL("smoke"), SMOKE_LARGE("large_smoke"),
    SPELL("effect"), SPELL_WITCH("witch"), DRIP_WATER("dripping_water"), VILLAGER_ANGRY("angry_villager"),
    VILLAGER_HAPPY("happy_villager"), NOTE("note"), PORTAL("portal"), ENCHANTMENT_TABLE("enchant"), FLAME("flame"),
    LAVA("lava"), CLOUD("cloud"), REDSTONE("dust"), HEART("heart"), ITEM_CRACK("item"), BLOCK_CRACK("block"),
    BLOCK_DUST("block"), END_ROD("end_rod"), TOTEM("totem_of_undying"), SOUL_FIRE_FLAME("soul_fire_flame"), SOUL("soul");

    private final MinecraftKey minecraftKey;

    CraftParticle(String key) {
        minecraftKey = new MinecraftKey(key);
    }
}
