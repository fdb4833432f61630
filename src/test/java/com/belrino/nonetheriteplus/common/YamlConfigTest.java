/*
 * Checks YamlConfig's dotted-path access. A missing file loads as empty and returns defaults,
 * nested keys containing colons survive a save and reload, and setting null removes one key while
 * keeping its siblings and creating no missing parents.
 */
package com.belrino.nonetheriteplus.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class YamlConfigTest {
    @TempDir
    Path dir;

    @Test
    void nestedDottedKeysSurviveSaveAndLoad() throws Exception {
        YamlConfig config = YamlConfig.loadFromFile(dir.resolve("missing.yml"));
        assertTrue(config.getKeys("", false).isEmpty());
        assertEquals(7, config.getInt("total_refunds", 7));

        // The world key minecraft:the_nether holds a colon, so only the dots split the path.
        // flatten then returns the deeper enforcement key as one dotted entry relative to the
        // section.
        config.set("worlds.minecraft:the_nether.disable_upgrade_templates", true);
        config.set("worlds.minecraft:the_nether.enforcement.block_pickup", false);
        config.set("periodic_purge.interval_seconds", 5);
        config.save(dir.resolve("out.yml"));

        YamlConfig loaded = YamlConfig.loadFromFile(dir.resolve("out.yml"));
        assertTrue(loaded.getBoolean("worlds.minecraft:the_nether.disable_upgrade_templates", false));
        assertEquals(5L, loaded.getLong("periodic_purge.interval_seconds", 60));
        assertEquals(Set.of("minecraft:the_nether"), loaded.getKeys("worlds", false));
        assertEquals(Map.of("disable_upgrade_templates", true, "enforcement.block_pickup", false),
                loaded.flatten("worlds.minecraft:the_nether"));
    }

    @Test
    void setNullRemovesTheKeyAndKeepsItsSiblings() {
        YamlConfig config = YamlConfig.loadFromResource("config.yml", getClass().getClassLoader());
        assertTrue(config.contains("debug.enabled"));
        config.set("debug.enabled", null);
        assertFalse(config.contains("debug.enabled"));
        // With the key gone, the default true comes back, which shows the bundled value was
        // removed rather than set to false.
        assertTrue(config.getBoolean("debug.enabled", true));
        assertTrue(config.contains("debug.log_loot_events"));
        // Removing a path that never existed must not create the intermediate no section.
        config.set("no.such.section", null);
        assertFalse(config.contains("no"));
    }
}
