// Stand-in for the 1.19.4 server internals (CraftBukkit and the Minecraft server, a host program; not served).
package org.bukkit.craftbukkit.v1_19_R3;

import java.util.Locale;

import net.minecraft.resources.MinecraftKey;

/** The Bukkit particles of 1.19.4 with their vanilla ids: the name in lower case unless given. */
public enum CraftParticle {
    EXPLOSION_NORMAL("poof"), EXPLOSION_LARGE("explosion"), EXPLOSION_HUGE("explosion_emitter"), FIREWORKS_SPARK("firework"),
    WATER_BUBBLE("bubble"), WATER_SPLASH("splash"), WATER_WAKE("fishing"), SUSPENDED("underwater"), CRIT_MAGIC("enchanted_hit"),
    SMOKE_NORMAL("smoke"), SMOKE_LARGE("large_smoke"), SPELL("effect"), SPELL_INSTANT("instant_effect"), SPELL_MOB("entity_effect"),
    SPELL_MOB_AMBIENT("ambient_entity_effect"), SPELL_WITCH("witch"), DRIP_WATER("dripping_water"), DRIP_LAVA("dripping_lava"),
    VILLAGER_ANGRY("angry_villager"), VILLAGER_HAPPY("happy_villager"), TOWN_AURA("mycelium"), ENCHANTMENT_TABLE("enchant"),
    REDSTONE("dust"), SNOWBALL("item_snowball"), SLIME("item_slime"), ITEM_CRACK("item"), BLOCK_CRACK("block"), WATER_DROP("rain"),
    MOB_APPEARANCE("elder_guardian"), TOTEM("totem_of_undying"), CRIT, NOTE, PORTAL, FLAME, LAVA, CLOUD, HEART, DRAGON_BREATH,
    END_ROD, DAMAGE_INDICATOR, SWEEP_ATTACK, FALLING_DUST, SPIT, SQUID_INK, BUBBLE_POP, CURRENT_DOWN, BUBBLE_COLUMN_UP, NAUTILUS,
    DOLPHIN, SNEEZE, CAMPFIRE_COSY_SMOKE, CAMPFIRE_SIGNAL_SMOKE, COMPOSTER, FLASH, FALLING_LAVA, LANDING_LAVA, FALLING_WATER,
    DRIPPING_HONEY, FALLING_HONEY, LANDING_HONEY, FALLING_NECTAR, SOUL_FIRE_FLAME, ASH, CRIMSON_SPORE, WARPED_SPORE, SOUL,
    DRIPPING_OBSIDIAN_TEAR, FALLING_OBSIDIAN_TEAR, LANDING_OBSIDIAN_TEAR, REVERSE_PORTAL, WHITE_ASH, DUST_COLOR_TRANSITION,
    VIBRATION, FALLING_SPORE_BLOSSOM, SPORE_BLOSSOM_AIR, SMALL_FLAME, SNOWFLAKE, DRIPPING_DRIPSTONE_LAVA, FALLING_DRIPSTONE_LAVA,
    DRIPPING_DRIPSTONE_WATER, FALLING_DRIPSTONE_WATER, GLOW_SQUID_INK, GLOW, WAX_ON, WAX_OFF, ELECTRIC_SPARK, SCRAPE, SONIC_BOOM,
    SCULK_SOUL, SCULK_CHARGE, SCULK_CHARGE_POP, SHRIEK, BLOCK_MARKER;

    /**
     * This stub keeps only the key and has none of CraftBukkit's methods, such as toNMS and
     * toBukkit, that convert between Bukkit and game particles.
     */
    private final MinecraftKey minecraftKey;

    CraftParticle(String id) {
        minecraftKey = new MinecraftKey(id);
    }

    CraftParticle() {
        minecraftKey = new MinecraftKey(name().toLowerCase(Locale.ROOT));
    }
}
