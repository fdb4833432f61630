/*
 * Keeps the plugin's YAML config in memory and answers lookups against it, with a per-world
 * override layer and named presets. load or reload pulls the file through the plugin, caches the
 * debug flag and then flattens every section under "worlds" into worldConfigs, so getWorldBoolean
 * can check a world's own value before the global one. set only changes memory, and save writes it
 * out. savePreset and loadPreset copy the non-preset paths to and from "presets.<name>", and
 * loadPreset then rebuilds the cached state the same way reload does.
 */
package com.belrino.nonetheriteplus.config;

import com.belrino.nonetheriteplus.NoNetheritePlus;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.bukkit.World;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

public final class ConfigService {
    private final NoNetheritePlus plugin;
    private FileConfiguration config;
    /**
     * Maps a world name to that world's settings, keyed by paths relative to its section under
     * "worlds". It is rebuilt from scratch on every load, reload and loadPreset.
     */
    private final Map<String, Map<String, Object>> worldConfigs = new HashMap<>();
    /**
     * Cached copy of debug.enabled, so callers read a field instead of the config.
     */
    private boolean debugMode;

    public ConfigService(NoNetheritePlus plugin) {
        this.plugin = plugin;
    }

    public void load() {
        // Writes the bundled default config.yml only when no file exists yet, so the reload that
        // follows always has a file to read.
        plugin.saveDefaultConfig();
        plugin.reloadConfig();
        config = plugin.getConfig();
        worldConfigs.clear();
        // Read before loadWorldConfigurations, whose summary log line depends on the new flag.
        debugMode = config.getBoolean("debug.enabled", false);
        loadWorldConfigurations();
    }

    public void reload() {
        plugin.reloadConfig();
        config = plugin.getConfig();
        worldConfigs.clear();
        debugMode = config.getBoolean("debug.enabled", false);
        loadWorldConfigurations();
    }

    public FileConfiguration getConfig() {
        return config;
    }

    public void save() {
        plugin.saveConfig();
        config = plugin.getConfig();
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setDebugMode(boolean enabled) {
        debugMode = enabled;
        // Stored in the config as well, so the choice survives the next reload.
        config.set("debug.enabled", enabled);
        save();
    }

    public String colorize(String message) {
        if (message == null) {
            return "";
        }
        // Turns & colour codes into the section-sign form the game reads, e.g. "&aHi" becomes
        // "§aHi". A null message, possible when defaultValue is null, yields an empty string.
        return message.replace('&', '§');
    }

    public String message(String key, String defaultValue) {
        return colorize(config.getString(key, defaultValue));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return config.getBoolean(key, defaultValue);
    }

    public boolean getWorldBoolean(String key, World world, boolean defaultValue) {
        // Falls back to the global key when the world is null, has no section, lacks the key or
        // holds a non-boolean there. For example, worlds.world_nether.block_pickup: true wins over
        // a global false, but only for world_nether.
        Boolean worldValue = getWorldBooleanOrNull(key, world);
        if (worldValue != null) {
            return worldValue;
        }
        return config.getBoolean(key, defaultValue);
    }

    public Boolean getWorldBooleanOrNull(String key, World world) {
        if (world == null) {
            return null;
        }
        Map<String, Object> worldConfig = worldConfigs.get(world.getName());
        if (worldConfig == null || !worldConfig.containsKey(key)) {
            return null;
        }
        Object value = worldConfig.get(key);
        // The nested key list also holds the section entries themselves, whose values are
        // sections, so this check returns null for them instead of a wrong type.
        if (value instanceof Boolean bool) {
            return bool;
        }
        return null;
    }

    public void set(String path, Object value) {
        // Changes memory only; callers must call save to persist.
        config.set(path, value);
    }

    public Set<String> presetNames() {
        ConfigurationSection section = config.getConfigurationSection("presets");
        if (section == null) {
            return Collections.emptySet();
        }
        // Only direct children are returned, so each name is one preset.
        return section.getKeys(false);
    }

    /**
     * Copies every path whose name does not start with "presets", sections left out: get gives
     * the live section, which would carry later changes into the preset.
     */
    public void savePreset(String name) {
        Map<String, Object> presetData = new HashMap<>();
        for (String key : config.getKeys(true)) {
            Object value = config.get(key);
            if (!key.startsWith("presets") && !(value instanceof ConfigurationSection)) {
                presetData.put(key, value);
            }
        }
        // The full dotted paths become flat keys of one Map stored at the preset path, which save
        // then writes to disk.
        config.set("presets." + name, presetData);
        save();
    }

    @SuppressWarnings("unchecked")
    public boolean loadPreset(String name) {
        if (!config.contains("presets." + name)) {
            return false;
        }
        // Read back from the file, the preset is a section; as savePreset stored it, a Map.
        Object preset = config.get("presets." + name);
        Map<String, Object> presetData = preset instanceof ConfigurationSection section ? section.getValues(true) : (Map<String, Object>) preset;
        if (presetData == null) {
            return false;
        }
        // Paths absent from the preset keep their current values; nothing is cleared first.
        for (Map.Entry<String, Object> entry : presetData.entrySet()) {
            // A section is not set itself, so it is not shared with the preset; its values are.
            if (!(entry.getValue() instanceof ConfigurationSection)) config.set(entry.getKey(), entry.getValue());
        }
        save();
        // Same rebuild as reload, but from the values just set in memory rather than from a
        // re-read file.
        worldConfigs.clear();
        debugMode = config.getBoolean("debug.enabled", false);
        loadWorldConfigurations();
        return true;
    }

    public boolean deletePreset(String name) {
        if (!config.contains("presets." + name)) {
            return false;
        }
        // Setting null removes the path and everything under it.
        config.set("presets." + name, null);
        save();
        return true;
    }

    private void loadWorldConfigurations() {
        ConfigurationSection worlds = config.getConfigurationSection("worlds");
        if (worlds == null) {
            return;
        }
        for (String worldName : worlds.getKeys(false)) {
            ConfigurationSection worldSection = worlds.getConfigurationSection(worldName);
            // Entries under worlds that are plain values, not sections, are skipped.
            if (worldSection == null) {
                continue;
            }
            Map<String, Object> worldConfig = new HashMap<>();
            for (String key : worldSection.getKeys(true)) {
                worldConfig.put(key, worldSection.get(key));
            }
            worldConfigs.put(worldName, worldConfig);
        }
        if (debugMode) {
            plugin.getLogger().info("Loaded configurations for " + worldConfigs.size() + " worlds");
        }
    }
}
