// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Values addressed by dotted paths; a section is held, and given by get, as a ConfigurationSection.
 * As in Bukkit, set keeps what it is handed: a Map stays a Map, and a section set at another path
 * is that same section. Only when a file is read does every map become a section.
 */
public class ConfigurationSection {
    protected final Map<String, Object> map;

    protected ConfigurationSection(Map<String, Object> map) {
        this.map = map;
    }

    public Object get(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) return map.get(path);
        return map.get(path.substring(0, dot)) instanceof ConfigurationSection child ? child.get(path.substring(dot + 1)) : null;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    public void set(String path, Object value) {
        int dot = path.indexOf('.');
        if (dot >= 0) {
            String key = path.substring(0, dot);
            if (!(map.get(key) instanceof ConfigurationSection)) {
                if (value == null) return;
                map.put(key, new ConfigurationSection(new LinkedHashMap<>()));
            }
            ((ConfigurationSection) map.get(key)).set(path.substring(dot + 1), value);
        } else if (value == null) {
            map.remove(path);
        } else {
            map.put(path, value);
        }
    }

    /**
     * Sets each entry, its key taken as a path and a map made a new section, as Bukkit reads a file.
     */
    protected void read(Map<?, ?> values) {
        values.forEach((key, value) -> {
            if (value instanceof Map<?, ?> child) {
                ConfigurationSection section = new ConfigurationSection(new LinkedHashMap<>());
                set(String.valueOf(key), section);
                section.read(child);
            } else {
                set(String.valueOf(key), value);
            }
        });
    }

    public ConfigurationSection getConfigurationSection(String path) {
        return get(path) instanceof ConfigurationSection section ? section : null;
    }

    /**
     * The keys of this section; with deep, every path below it, sections included.
     */
    public Set<String> getKeys(boolean deep) {
        return getValues(deep).keySet();
    }

    /**
     * Each key with its value, as getKeys gives the keys; a section's value is the section.
     */
    public Map<String, Object> getValues(boolean deep) {
        Map<String, Object> values = new LinkedHashMap<>();
        map.forEach((key, value) -> {
            values.put(key, value);
            if (deep && value instanceof ConfigurationSection child) child.getValues(true).forEach((sub, v) -> values.put(key + "." + sub, v));
        });
        return values;
    }

    /**
     * Plain nested maps, sections included at any depth, as a section is written to a file.
     */
    protected static Object plain(Object value) {
        Map<?, ?> values = value instanceof ConfigurationSection section ? section.map : value instanceof Map<?, ?> m ? m : null;
        if (values == null) return value;
        Map<String, Object> out = new LinkedHashMap<>();
        values.forEach((key, child) -> out.put(String.valueOf(key), plain(child)));
        return out;
    }

    public boolean getBoolean(String path, boolean def) {
        return get(path) instanceof Boolean value ? value : def;
    }

    public String getString(String path, String def) {
        Object value = get(path);
        return value != null ? value.toString() : def;
    }

    public int getInt(String path, int def) {
        return get(path) instanceof Number value ? value.intValue() : def;
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number value ? value.longValue() : def;
    }
}
