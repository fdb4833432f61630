// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit;

import java.util.Locale;

public enum Material {
    AIR,
    ANCIENT_DEBRIS,
    BARRIER,
    COAST_ARMOR_TRIM_SMITHING_TEMPLATE,
    DIAMOND,
    DIAMOND_HELMET,
    DIAMOND_CHESTPLATE,
    DIAMOND_LEGGINGS,
    DIAMOND_BOOTS,
    DIAMOND_SWORD,
    DIAMOND_PICKAXE,
    DIAMOND_AXE,
    DIAMOND_SHOVEL,
    DIAMOND_HOE,
    GOLD_INGOT,
    HOPPER,
    NETHERITE_BLOCK,
    NETHERITE_INGOT,
    NETHERITE_SCRAP,
    NETHERITE_UPGRADE_SMITHING_TEMPLATE,
    NETHERITE_HELMET,
    NETHERITE_CHESTPLATE,
    NETHERITE_LEGGINGS,
    NETHERITE_BOOTS,
    NETHERITE_SWORD,
    NETHERITE_PICKAXE,
    NETHERITE_AXE,
    NETHERITE_SHOVEL,
    NETHERITE_HOE,
    SHIELD;

    public boolean isAir() {
        return this == AIR;
    }

    /**
     * The material for a name such as "minecraft:netherite_sword" or "NETHERITE_SWORD", or null.
     */
    public static Material matchMaterial(String name) {
        String key = name.startsWith("minecraft:") ? name.substring("minecraft:".length()) : name;
        try {
            return valueOf(key.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
