package com.belrino.nonetheriteplus.stats;

import com.belrino.nonetheriteplus.NoNetheritePlus;
import com.belrino.nonetheriteplus.config.ConfigService;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Counters kept in statistics.yml in the plugin's folder, under the same rules as the Fabric and
 * Forge counters.
 */
public final class StatisticsService {
    private final NoNetheritePlus plugin;
    private final ConfigService config;
    private final Map<String, Integer> counters = new ConcurrentHashMap<>();
    private FileConfiguration statsConfig;
    private File statsFile;

    public StatisticsService(NoNetheritePlus plugin, ConfigService config) {
        this.plugin = plugin;
        this.config = config;
    }

    /**
     * With statistics off, nothing is loaded and save() writes nothing until a reload finds them
     * on. Once loaded, later calls keep the counters in memory.
     */
    public void load() {
        if (statsConfig != null || !config.getBoolean("statistics.enabled", true)) {
            return;
        }
        statsFile = new File(plugin.getDataFolder(), "statistics.yml");
        statsConfig = YamlConfiguration.loadConfiguration(statsFile);
        for (String key : statsConfig.getKeys(false)) {
            counters.put(key, statsConfig.getInt(key, 0));
        }
    }

    public void save() {
        if (statsConfig == null || !config.getBoolean("statistics.enabled", true)) {
            return;
        }
        counters.forEach(statsConfig::set);
        try {
            statsConfig.save(statsFile);
        } catch (IOException e) {
            plugin.getLogger().warning("Could not save statistics.yml: " + e.getMessage());
        }
    }

    public void increment(String key) {
        increment(key, 1);
    }

    /**
     * Purge counts have their own switch on top of statistics.enabled; with log_to_file every
     * increment rewrites the file.
     */
    public void increment(String key, int amount) {
        if (!config.getBoolean("statistics.enabled", true)) {
            return;
        }
        if (key.equals("total_purged_items") && !config.getBoolean("statistics.track_purged_items", true)) {
            return;
        }
        counters.merge(key, amount, Integer::sum);
        if (config.getBoolean("statistics.log_to_file", false)) {
            save();
        }
    }

    public int get(String key) {
        return counters.getOrDefault(key, 0);
    }
}
