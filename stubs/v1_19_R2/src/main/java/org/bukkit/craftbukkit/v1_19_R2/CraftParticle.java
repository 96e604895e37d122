// Stand-in for the 1.19.3 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_19_R2;

import net.minecraft.resources.MinecraftKey;

/** The Bukkit particles, each named as its Bukkit constant, with the vanilla particle of 1.19.3 it stands for. */
public enum CraftParticle {
    SPELL_MOB_AMBIENT("ambient_entity_effect"), VILLAGER_ANGRY("angry_villager"), BLOCK_CRACK("block"),
    BLOCK_MARKER("block_marker"), WATER_BUBBLE("bubble"), CLOUD("cloud"), CRIT("crit"),
    DAMAGE_INDICATOR("damage_indicator"), DRAGON_BREATH("dragon_breath"), DRIP_LAVA("dripping_lava"),
    FALLING_LAVA("falling_lava"), LANDING_LAVA("landing_lava"), DRIP_WATER("dripping_water"),
    FALLING_WATER("falling_water"), REDSTONE("dust"), DUST_COLOR_TRANSITION("dust_color_transition"), SPELL("effect"),
    MOB_APPEARANCE("elder_guardian"), CRIT_MAGIC("enchanted_hit"), ENCHANTMENT_TABLE("enchant"), END_ROD("end_rod"),
    SPELL_MOB("entity_effect"), EXPLOSION_HUGE("explosion_emitter"), EXPLOSION_LARGE("explosion"),
    SONIC_BOOM("sonic_boom"), FALLING_DUST("falling_dust"), FIREWORKS_SPARK("firework"), WATER_WAKE("fishing"),
    FLAME("flame"), SCULK_SOUL("sculk_soul"), SCULK_CHARGE("sculk_charge"), SCULK_CHARGE_POP("sculk_charge_pop"),
    SOUL_FIRE_FLAME("soul_fire_flame"), SOUL("soul"), FLASH("flash"), VILLAGER_HAPPY("happy_villager"),
    COMPOSTER("composter"), HEART("heart"), SPELL_INSTANT("instant_effect"), ITEM_CRACK("item"), VIBRATION("vibration"),
    SLIME("item_slime"), SNOWBALL("item_snowball"), SMOKE_LARGE("large_smoke"), LAVA("lava"), TOWN_AURA("mycelium"),
    NOTE("note"), EXPLOSION_NORMAL("poof"), PORTAL("portal"), WATER_DROP("rain"), SMOKE_NORMAL("smoke"),
    SNEEZE("sneeze"), SPIT("spit"), SQUID_INK("squid_ink"), SWEEP_ATTACK("sweep_attack"), TOTEM("totem_of_undying"),
    SUSPENDED("underwater"), WATER_SPLASH("splash"), SPELL_WITCH("witch"), BUBBLE_POP("bubble_pop"),
    CURRENT_DOWN("current_down"), BUBBLE_COLUMN_UP("bubble_column_up"), NAUTILUS("nautilus"), DOLPHIN("dolphin"),
    CAMPFIRE_COSY_SMOKE("campfire_cosy_smoke"), CAMPFIRE_SIGNAL_SMOKE("campfire_signal_smoke"),
    DRIPPING_HONEY("dripping_honey"), FALLING_HONEY("falling_honey"), LANDING_HONEY("landing_honey"),
    FALLING_NECTAR("falling_nectar"), FALLING_SPORE_BLOSSOM("falling_spore_blossom"), ASH("ash"),
    CRIMSON_SPORE("crimson_spore"), WARPED_SPORE("warped_spore"), SPORE_BLOSSOM_AIR("spore_blossom_air"),
    DRIPPING_OBSIDIAN_TEAR("dripping_obsidian_tear"), FALLING_OBSIDIAN_TEAR("falling_obsidian_tear"),
    LANDING_OBSIDIAN_TEAR("landing_obsidian_tear"), REVERSE_PORTAL("reverse_portal"), WHITE_ASH("white_ash"),
    SMALL_FLAME("small_flame"), SNOWFLAKE("snowflake"), DRIPPING_DRIPSTONE_LAVA("dripping_dripstone_lava"),
    FALLING_DRIPSTONE_LAVA("falling_dripstone_lava"), DRIPPING_DRIPSTONE_WATER("dripping_dripstone_water"),
    FALLING_DRIPSTONE_WATER("falling_dripstone_water"), GLOW_SQUID_INK("glow_squid_ink"), GLOW("glow"),
    WAX_ON("wax_on"), WAX_OFF("wax_off"), ELECTRIC_SPARK("electric_spark"), SCRAPE("scrape"), SHRIEK("shriek");

    private final MinecraftKey minecraftKey;

    /**
     * CraftBukkit's CraftParticle also ties each constant to its Bukkit particle and offers toNMS
     * and toBukkit conversions; this stub only builds the key, which no method exposes.
     */
    CraftParticle(String path) {
        minecraftKey = new MinecraftKey("minecraft", path);
    }
}
