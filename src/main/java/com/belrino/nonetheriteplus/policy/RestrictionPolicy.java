/*
 * Answers restriction questions for netherite items by reading settings through the config
 * service, and a player's world can override the global setting. An item check tries the per-world
 * key first, then a version-specific catalog override, then the hard-coded defaults. Players
 * holding the bypass permission are never treated as restricted by the player-based checks. Most
 * enforcement toggles are read per world, but the join-strip, equip-block and convert settings are
 * read only globally.
 */
package com.belrino.nonetheriteplus.policy;

import com.belrino.nonetheriteplus.NetheriteCatalog;
import com.belrino.nonetheriteplus.NetheriteMaterials;
import com.belrino.nonetheriteplus.config.ConfigService;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Resolves whether items are disabled, supporting per-world overrides.
 */
public final class RestrictionPolicy {

    /**
     * Permission node checked by hasBypass; any player holding it is exempt from every
     * player-based check here.
     */
    public static final String BYPASS_PERMISSION = "nonetherite.bypass";

    private final ConfigService config;

    public RestrictionPolicy(ConfigService config) {
        this.config = config;
    }

    public boolean hasBypass(Player player) {
        // A null player has no bypass, so this check itself tolerates a missing player.
        return player != null && player.hasPermission(BYPASS_PERMISSION);
    }

    public boolean isDisabledNetheriteItem(Material material) {
        // A non-null result from the catalog wins over the per-item switch below; null means no
        // override applies to this material.
        Boolean versionSpecific = NetheriteCatalog.getDisabledOverride(material, config.getConfig());
        if (versionSpecific != null) {
            return versionSpecific;
        }

        // With no key set, armor pieces default to disabled and tools to enabled; any other
        // material, including ingots and blocks, is never disabled by this switch.
        return switch (material) {
            case NETHERITE_HELMET -> config.getBoolean("disable_netherite_helmet", true);
            case NETHERITE_CHESTPLATE -> config.getBoolean("disable_netherite_chestplate", true);
            case NETHERITE_LEGGINGS -> config.getBoolean("disable_netherite_leggings", true);
            case NETHERITE_BOOTS -> config.getBoolean("disable_netherite_boots", true);
            case NETHERITE_SWORD -> config.getBoolean("disable_netherite_sword", false);
            case NETHERITE_PICKAXE -> config.getBoolean("disable_netherite_pickaxe", false);
            case NETHERITE_AXE -> config.getBoolean("disable_netherite_axe", false);
            case NETHERITE_SHOVEL -> config.getBoolean("disable_netherite_shovel", false);
            case NETHERITE_HOE -> config.getBoolean("disable_netherite_hoe", false);
            default -> false;
        };
    }

    public boolean isDisabledNetheriteItem(Material material, World world) {
        // Builds the same key the global switch reads, e.g. NETHERITE_HELMET becomes
        // "disable_netherite_helmet", so one key name serves both the world setting and the global
        // setting.
        String configKey = "disable_" + material.name().toLowerCase();
        // A null result means the world sets nothing for this key, and the global lookup decides.
        Boolean worldOverride = config.getWorldBooleanOrNull(configKey, world);
        if (worldOverride != null) {
            return worldOverride;
        }
        return isDisabledNetheriteItem(material);
    }

    public boolean isDisabledForPlayer(Material material, Player player) {
        if (hasBypass(player)) {
            return false;
        }
        // A null player gives a null world, which is passed to the config service unchanged.
        World world = player != null ? player.getWorld() : null;
        return isDisabledNetheriteItem(material, world);
    }

    public boolean disableTrims(World world) {
        return config.getWorldBoolean("disable_netherite_trims", world, false);
    }

    public boolean refundMaterials(World world) {
        return config.getWorldBoolean("refund_materials", world, true);
    }

    public boolean disableUpgradeTemplates(World world) {
        return config.getWorldBoolean("disable_upgrade_templates", world, false);
    }

    public boolean blockAncientDebris(World world) {
        return config.getWorldBoolean("enforcement.block_ancient_debris", world, false);
    }

    public boolean blockScrapAndIngotCraft(World world) {
        return config.getWorldBoolean("enforcement.block_scrap_and_ingot_craft", world, false);
    }

    public boolean blockPiglinBarter(World world) {
        return config.getWorldBoolean("enforcement.block_piglin_barter", world, false);
    }

    public boolean blockPickup(World world) {
        return config.getWorldBoolean("enforcement.block_pickup", world, false);
    }

    public boolean stripDisabledOnJoin() {
        return config.getBoolean("enforcement.strip_disabled_on_join", false);
    }

    public boolean blockEquipDisabled() {
        return config.getBoolean("enforcement.block_equip_disabled", false);
    }

    public boolean convertOnStrip() {
        return config.getBoolean("enforcement.convert_on_strip", false);
    }

    public boolean shouldBlockPickup(Material material, Player player) {
        // Pickup is blocked only when the player's world enables it and the player lacks bypass.
        if (hasBypass(player) || !blockPickup(player.getWorld())) {
            return false;
        }
        // Gear and tools are blocked only if disabled in this world; the raw netherite materials
        // below are blocked whenever pickup blocking is on.
        if (NetheriteMaterials.isGearOrTool(material)) {
            return isDisabledNetheriteItem(material, player.getWorld());
        }
        return material == Material.NETHERITE_INGOT
                || material == Material.NETHERITE_SCRAP
                || material == Material.NETHERITE_BLOCK
                || material == Material.ANCIENT_DEBRIS
                || material == Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE;
    }
}
