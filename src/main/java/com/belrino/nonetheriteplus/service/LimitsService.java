/*
 * Keeps a maximum netherite item count in its own limits.yml, separate from the main config. load
 * must run first: it creates the file from the bundled resource or as an empty file, reads it, and
 * copies an existing limits section from the main config into it once. Until load has run, the
 * limit reads as disabled with a maximum of zero.
 */
package com.belrino.nonetheriteplus.service;

import com.belrino.nonetheriteplus.NoNetheritePlus;
import com.belrino.nonetheriteplus.config.ConfigService;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;

/**
 * Soft limits on netherite carrying (configurable maximum item count).
 */
public final class LimitsService {

    private final NoNetheritePlus plugin;
    private final ConfigService config;

    /**
     * Null until load runs; isEnabled and maxNetheriteItems fall back to their defaults while it
     * is null.
     */
    private FileConfiguration limitsConfig;
    private File limitsFile;

    public LimitsService(NoNetheritePlus plugin, ConfigService config) {
        this.plugin = plugin;
        this.config = config;
    }

    public void load() {
        limitsFile = new File(plugin.getDataFolder(), "limits.yml");
        if (!limitsFile.exists()) {
            try {
                // Bukkit throws IllegalArgumentException when the jar has no such resource; the
                // fallback then creates an empty file so loading still has a file to read.
                plugin.saveResource("limits.yml", false);
            } catch (IllegalArgumentException ignored) {
                try {
                    if (!limitsFile.createNewFile()) {
                        plugin.getLogger().warning("Could not create limits.yml");
                    }
                } catch (IOException e) {
                    plugin.getLogger().warning("Could not create limits.yml: " + e.getMessage());
                }
            }
        }
        limitsConfig = YamlConfiguration.loadConfiguration(limitsFile);

        // Migration runs only when the file lacks limits.enabled and the main config has a limits
        // section, so values already in limits.yml are not overwritten.
        if (!limitsConfig.contains("limits.enabled") && config.getConfig().contains("limits")) {
            limitsConfig.set("limits.enabled", config.getBoolean("limits.enabled", false));
            limitsConfig.set("limits.max_netherite_items",
                    config.getConfig().getInt("limits.max_netherite_items", 0));
            save();
        }
    }

    public void save() {
        if (limitsConfig == null || limitsFile == null) {
            return;
        }
        try {
            limitsConfig.save(limitsFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save limits.yml: " + e.getMessage());
        }
    }

    public boolean isEnabled() {
        return limitsConfig != null && limitsConfig.getBoolean("limits.enabled", false);
    }

    public int maxNetheriteItems() {
        if (limitsConfig == null) {
            return 0;
        }
        // Negative values are clamped to zero, which wouldExceedLimit treats as no limit.
        return Math.max(0, limitsConfig.getInt("limits.max_netherite_items", 0));
    }

    /**
     * @return true if adding would exceed the configured maximum.
     */
    public boolean wouldExceedLimit(Player player, int currentCount, int adding) {
        if (!isEnabled()) {
            return false;
        }
        int max = maxNetheriteItems();
        // A maximum of zero means unlimited, so nothing can exceed it.
        if (max <= 0) {
            return false;
        }
        // Strictly greater: with max 5 and currentCount 4, adding 1 gives 5 and is allowed, while
        // adding 2 gives 6 and exceeds.
        return currentCount + adding > max;
    }
}
