// Stand-in for the 1.15 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_15_R1;

import net.minecraft.server.v1_15_R1.MinecraftKey;

/** The Bukkit particles of 1.15, each with the key of the server's particle. */
public enum CraftParticle {
    EXPLOSION_NORMAL("poof"), EXPLOSION_LARGE("explosion"), EXPLOSION_HUGE("explosion_emitter"), FIREWORKS_SPARK("firework"),
    WATER_BUBBLE("bubble"), WATER_SPLASH("splash"), WATER_WAKE("fishing"), SUSPENDED("underwater"), SUSPENDED_DEPTH("underwater"),
    CRIT("crit"), CRIT_MAGIC("enchanted_hit"), SMOKE_NORMAL("smoke"), SMOKE_LARGE("large_smoke"), SPELL("effect"),
    SPELL_INSTANT("instant_effect"), SPELL_MOB("entity_effect"), SPELL_MOB_AMBIENT("ambient_entity_effect"), SPELL_WITCH("witch"),
    DRIP_WATER("dripping_water"), DRIP_LAVA("dripping_lava"), VILLAGER_ANGRY("angry_villager"), VILLAGER_HAPPY("happy_villager"),
    TOWN_AURA("mycelium"), NOTE("note"), PORTAL("portal"), ENCHANTMENT_TABLE("enchant"), FLAME("flame"), LAVA("lava"), CLOUD("cloud"),
    REDSTONE("dust"), SNOWBALL("item_snowball"), SNOW_SHOVEL("item_snowball"), SLIME("item_slime"), HEART("heart"),
    ITEM_CRACK("item"), BLOCK_CRACK("block"), BLOCK_DUST("block"), WATER_DROP("rain"), MOB_APPEARANCE("elder_guardian"),
    DRAGON_BREATH("dragon_breath"), END_ROD("end_rod"), DAMAGE_INDICATOR("damage_indicator"), SWEEP_ATTACK("sweep_attack"),
    FALLING_DUST("falling_dust"), TOTEM("totem_of_undying"), SPIT("spit"), SQUID_INK("squid_ink"), BUBBLE_POP("bubble_pop"),
    CURRENT_DOWN("current_down"), BUBBLE_COLUMN_UP("bubble_column_up"), NAUTILUS("nautilus"), DOLPHIN("dolphin"), SNEEZE("sneeze"),
    CAMPFIRE_COSY_SMOKE("campfire_cosy_smoke"), CAMPFIRE_SIGNAL_SMOKE("campfire_signal_smoke"), COMPOSTER("composter"),
    FLASH("flash"), FALLING_LAVA("falling_lava"), LANDING_LAVA("landing_lava"), FALLING_WATER("falling_water"),
    DRIPPING_HONEY("dripping_honey"), FALLING_HONEY("falling_honey"), LANDING_HONEY("landing_honey"), FALLING_NECTAR("falling_nectar");

    /**
     * The key is only stored: unlike CraftBukkit's, this stub has no methods turning Bukkit
     * particles and their data into the server's particles.
     */
    private final MinecraftKey minecraftKey;

    CraftParticle(String key) {
        minecraftKey = new MinecraftKey(key);
    }
}
