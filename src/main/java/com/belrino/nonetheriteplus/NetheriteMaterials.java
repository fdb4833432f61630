package com.belrino.nonetheriteplus;

import com.belrino.nonetheriteplus.common.NetheriteEntries;
import com.belrino.nonetheriteplus.common.NetheriteEntry;

import java.util.EnumSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Material;

/**
 * The netherite materials of the shared catalog, as Paper names them: NetheriteEntries.all() gives
 * the gear and tools, PURGE_ONLY_ITEMS the other netherite items. An id this server does not know
 * is left out.
 */
public final class NetheriteMaterials {
    private static final List<Material> GEAR_AND_TOOLS = materials(NetheriteEntries.all().stream().map(NetheriteEntry::itemId).toList());
    private static final Set<Material> GEAR_AND_TOOL_SET = setOf(GEAR_AND_TOOLS);
    private static final Set<Material> PURGE_ONLY = setOf(materials(NetheriteEntries.PURGE_ONLY_ITEMS));

    private NetheriteMaterials() { }

    private static List<Material> materials(List<String> ids) {
        return ids.stream().map(Material::matchMaterial).filter(Objects::nonNull).toList();
    }

    private static Set<Material> setOf(List<Material> materials) {
        Set<Material> set = EnumSet.noneOf(Material.class);
        set.addAll(materials);
        return set;
    }

    /**
     * In catalog order: BASE first, then the catalog's extras.
     */
    public static List<Material> gearAndTools() {
        return GEAR_AND_TOOLS;
    }

    public static boolean isGearOrTool(Material material) {
        return GEAR_AND_TOOL_SET.contains(material);
    }

    public static boolean isNetheriteArmor(Material material) {
        if (!isGearOrTool(material)) {
            return false;
        }
        String name = material.name();
        return name.endsWith("_HELMET") || name.endsWith("_CHESTPLATE") || name.endsWith("_LEGGINGS") || name.endsWith("_BOOTS");
    }

    /**
     * Gear, tools and the purge-only items such as ingots, scrap, blocks and upgrade templates.
     */
    public static boolean isNetherite(Material material) {
        return isGearOrTool(material) || PURGE_ONLY.contains(material);
    }

    /**
     * NETHERITE_SWORD gives DIAMOND_SWORD. Only gear and tools have one; every other material,
     * ingots and blocks included, gives null.
     */
    public static Material toDiamondEquivalent(Material material) {
        return isGearOrTool(material) ? Material.matchMaterial(material.name().replace("NETHERITE_", "DIAMOND_")) : null;
    }

    /**
     * The base item that a smithing upgrade turns into this netherite item: its diamond
     * equivalent, or null.
     */
    public static Material getExpectedInputForNetheriteItem(Material material) {
        return toDiamondEquivalent(material);
    }
}
