/*
 * Parses YAML with SnakeYAML into insertion-ordered maps and walks them by dotted path. get and
 * set split the path on every dot, so a key that itself contains a dot cannot be reached. The
 * typed getters fall back to a default whenever the value has a different type. getKeys and
 * flatten enumerate the sections. save dumps the whole tree in block style.
 */
package com.belrino.nonetheriteplus.common;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * A YAML document held as nested maps. Keys are dotted paths into those maps, so
 * "worlds.world_nether.disable_netherite_sword" names a value two sections deep.
 */
public final class YamlConfig {
    /**
     * Top-level keys are Strings; nested maps keep the key types SnakeYAML gave them.
     */
    private final Map<String, Object> root;

    private YamlConfig(Map<String, Object> root) {
        this.root = root;
    }

    /**
     * A missing resource gives an empty config.
     */
    public static YamlConfig loadFromResource(String name, ClassLoader loader) {
        try (InputStream in = loader.getResourceAsStream(name)) {
            if (in == null) return new YamlConfig(new LinkedHashMap<>());
            return new YamlConfig(parse(in));
        } catch (IOException e) {
            // I/O errors surface unchecked, so callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * A file that does not exist yet gives an empty config.
     */
    public static YamlConfig loadFromFile(Path file) {
        if (!Files.exists(file)) return new YamlConfig(new LinkedHashMap<>());
        try (InputStream in = Files.newInputStream(file)) {
            return new YamlConfig(parse(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static Map<String, Object> parse(InputStream in) {
        // An empty document loads as null, and a top-level list or scalar is not a Map. Both give
        // an empty config.
        Object loaded = new Yaml().load(in);
        Map<String, Object> map = new LinkedHashMap<>();
        // Only top-level keys are converted: a key 1 becomes "1", while nested keys stay as
        // parsed.
        if (loaded instanceof Map<?, ?> m) m.forEach((k, v) -> map.put(String.valueOf(k), v));
        return map;
    }

    public void save(Path file) throws IOException {
        DumperOptions options = new DumperOptions();
        // Block style writes nested sections as indented lines instead of inline {a: b} maps.
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        // The path is made absolute so that a bare file name still has a parent folder to create.
        Path parent = file.toAbsolutePath().getParent();
        if (parent != null) Files.createDirectories(parent);
        Files.writeString(file, new Yaml(options).dump(root), StandardCharsets.UTF_8);
    }

    public Object get(String path) {
        Object current = root;
        // For "a.b.c", the walk ends with null as soon as a step lands on a missing key or a
        // non-map value.
        for (String part : path.split("\\.")) {
            if (!(current instanceof Map<?, ?> map)) return null;
            current = map.get(part);
        }
        return current;
    }

    /**
     * Creates the sections on the way; a null value removes the key.
     */
    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        String[] parts = path.split("\\.");
        Map<String, Object> section = root;
        for (int i = 0; i < parts.length - 1; i++) {
            Object next = section.get(parts[i]);
            // A scalar in the way is replaced by a new section: set("a.b", 1) with a: 5 leaves a:
            // {b: 1}. Removing a key never creates sections.
            if (!(next instanceof Map)) {
                if (value == null) return;
                next = new LinkedHashMap<String, Object>();
                section.put(parts[i], next);
            }
            section = (Map<String, Object>) next;
        }
        if (value == null) section.remove(parts[parts.length - 1]);
        else section.put(parts[parts.length - 1], value);
    }

    public boolean contains(String path) {
        // A key present with an explicit null value counts as absent.
        return get(path) != null;
    }

    public boolean getBoolean(String path, boolean def) {
        // Strictly typed: the string "true" gives def.
        return get(path) instanceof Boolean b ? b : def;
    }

    public int getInt(String path, int def) {
        // Decimals are truncated, so 2.9 reads as 2.
        return get(path) instanceof Number n ? n.intValue() : def;
    }

    public long getLong(String path, long def) {
        return get(path) instanceof Number n ? n.longValue() : def;
    }

    /**
     * The keys of the section at path; with deep, every key below it as a dotted path.
     */
    public Set<String> getKeys(String path, boolean deep) {
        Set<String> keys = new LinkedHashSet<>();
        Object section = path.isEmpty() ? root : get(path);
        if (section instanceof Map<?, ?> map) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                String key = String.valueOf(entry.getKey());
                keys.add(key);
                if (deep && entry.getValue() instanceof Map) {
                    // For {a: {b: 1}}, the deep keys are "a" and "a.b"; the recursion looks the
                    // child up again by its full path.
                    for (String child : getKeys(path.isEmpty() ? key : path + "." + key, true)) keys.add(key + "." + child);
                }
            }
        }
        return keys;
    }

    /**
     * The values under prefix (the whole file for "") as dotted keys relative to it; sections
     * themselves are not listed, only what they hold.
     */
    public Map<String, Object> flatten(String prefix) {
        Map<String, Object> flat = new LinkedHashMap<>();
        Object section = prefix.isEmpty() ? root : get(prefix);
        // For {a: {b: 1, c: 2}}, flatten("") gives "a.b"=1 and "a.c"=2. An empty section adds
        // nothing, and so does a prefix that is not a section.
        if (section instanceof Map<?, ?> map) flattenInto(flat, "", map);
        return flat;
    }

    private static void flattenInto(Map<String, Object> flat, String prefix, Map<?, ?> map) {
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = prefix + entry.getKey();
            if (entry.getValue() instanceof Map<?, ?> child) flattenInto(flat, key + ".", child);
            else flat.put(key, entry.getValue());
        }
    }
}
