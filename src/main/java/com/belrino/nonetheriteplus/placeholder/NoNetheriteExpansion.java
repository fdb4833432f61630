/*
 * Registers PlaceholderAPI placeholders under the identifier "nonetherite". They give the plugin
 * version, the total of blocked crafts from the statistics service, and whether a named netherite
 * material is disabled. Author and version come from the plugin's metadata, and any unrecognized
 * parameter yields null.
 */
package com.belrino.nonetheriteplus.placeholder;

import com.belrino.nonetheriteplus.NoNetheritePlus;
import com.belrino.nonetheriteplus.policy.RestrictionPolicy;
import com.belrino.nonetheriteplus.stats.StatisticsService;

import me.clip.placeholderapi.expansion.PlaceholderExpansion;

import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class NoNetheriteExpansion extends PlaceholderExpansion {

    private final NoNetheritePlus plugin;
    private final RestrictionPolicy policy;
    private final StatisticsService stats;

    public NoNetheriteExpansion(NoNetheritePlus plugin, RestrictionPolicy policy, StatisticsService stats) {
        this.plugin = plugin;
        this.policy = policy;
        this.stats = stats;
    }

    @Override
    public @NotNull String getIdentifier() {
        return "nonetherite";
    }

    @Override
    public @NotNull String getAuthor() {
        return String.join(", ", plugin.getPluginMeta().getAuthors());
    }

    @Override
    public @NotNull String getVersion() {
        return plugin.getPluginMeta().getVersion();
    }

    @Override
    public boolean persist() {
        // Returning true keeps the expansion registered when PlaceholderAPI reloads.
        return true;
    }

    @Override
    public @Nullable String onRequest(OfflinePlayer player, @NotNull String params) {
        if (params.equalsIgnoreCase("version")) {
            return plugin.getPluginMeta().getVersion();
        }
        if (params.equalsIgnoreCase("blocked_crafts")) {
            return String.valueOf(stats.get("total_blocked_crafts"));
        }
        // The parameter is matched without regard to case and upper-cased, and the prefix is added
        // if missing, e.g. "disabled_sword" and "disabled_netherite_sword" both resolve to
        // NETHERITE_SWORD.
        if (params.toLowerCase().startsWith("disabled_")) {
            String item = params.substring("disabled_".length()).toUpperCase();
            if (!item.startsWith("NETHERITE_")) {
                item = "NETHERITE_" + item;
            }
            try {
                Material material = Material.valueOf(item);
                // Uses the policy overload without a world, unlike the listeners.
                return String.valueOf(policy.isDisabledNetheriteItem(material));
            } catch (IllegalArgumentException ex) {
                // Unknown material names read as "false" instead of raising an error.
                return "false";
            }
        }
        // A null result tells PlaceholderAPI the placeholder is unknown.
        return null;
    }
}
