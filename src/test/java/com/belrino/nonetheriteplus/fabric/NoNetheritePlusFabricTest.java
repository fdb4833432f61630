/*
 * Runs the Fabric side on a test server in a temporary folder and reads back what it produces: the
 * written config, the recipe files of the dynamic datapack and its selection, and loot after the
 * MODIFY loot-table event. It also checks inventories after purge ticks, command replies at a
 * given permission level and statistics.yml after stop. Each test makes its own server, so state
 * carries between starts only through files in the folder.
 */
package com.belrino.nonetheriteplus.fabric;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_47;
import net.minecraft.class_52;
import net.minecraft.class_5321;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.FabricServer;

class NoNetheritePlusFabricTest {
    @TempDir
    Path dir;

    /**
     * The file is written before the FabricServer is built because start-up reads it. With null,
     * start-up writes the bundled default.
     */
    private FabricServer start(String config) throws Exception {
        Path file = dir.resolve("config/nonetheriteplus/config.yml");
        if (config != null) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, config);
        }
        return new FabricServer(dir);
    }

    /**
     * Runs at level 4, which the commands here accept, and joins reply lines with newlines so
     * multi-line output compares as one string.
     */
    private static String run(FabricServer host, String line) {
        return String.join("\n", host.command(line, 4));
    }

    /**
     * Resolves minecraft:<id> with method_10223. When that gives null, it registers a new
     * class_1792 under the key through class_2378.method_10230, so a test can name any id.
     */
    static class_1799 stack(String id, int count) {
        class_2960 key = class_2960.method_60655("minecraft", id);
        class_1792 item = class_7923.field_41178.method_10223(key);
        return new class_1799(item != null ? item : class_2378.method_10230(class_7923.field_41178, key, new class_1792()), count);
    }

    private static String id(class_1799 stack) {
        return class_7923.field_41178.method_10221(stack.method_7909()).toString();
    }

    /**
     * Collects file names from the recipe folder; try-with-resources closes the directory stream.
     */
    private Set<String> recipes() throws Exception {
        try (Stream<Path> files = Files.list(dir.resolve("world/datapacks/nonetheriteplus_dynamic/data/minecraft/recipe"))) {
            return files.map(f -> f.getFileName().toString()).collect(Collectors.toSet());
        }
    }

    @Test
    void initWritesTheBundledConfig() throws Exception {
        start(null);
        String written = Files.readString(dir.resolve("config/nonetheriteplus/config.yml"));
        assertTrue(written.contains("disable_netherite_helmet: true"), written);
        assertTrue(written.contains("interval_seconds: 60"), written);
    }

    @Test
    void serverStartWritesAndEnablesTheDatapack() throws Exception {
        // Only the sword is set here, yet five recipe files appear: the four armour entries come
        // from defaults for keys the test config leaves out. The pack must also be selected as
        // file/nonetheriteplus_dynamic.
        FabricServer host = start("disable_netherite_sword: true\n");
        assertTrue(Files.exists(dir.resolve("world/datapacks/nonetheriteplus_dynamic/pack.mcmeta")));
        assertEquals(Set.of("netherite_helmet_smithing.json", "netherite_chestplate_smithing.json",
                "netherite_leggings_smithing.json", "netherite_boots_smithing.json", "netherite_sword_smithing.json"), recipes());
        assertTrue(host.server.method_3836().method_29210().contains("file/nonetheriteplus_dynamic"));
    }

    @Test
    void lootFunctionStripsTemplatesOnlyWhereDisabled() throws Exception {
        FabricServer host = start("worlds:\n  minecraft:the_nether:\n    disable_upgrade_templates: true\n");
        class_52.class_53 builder = new class_52.class_53()
                .add(stack("netherite_upgrade_smithing_template", 1)).add(stack("diamond", 2));
        // Every argument but the builder is null, so the added loot function does not depend on
        // the table id. Only the nether override disables templates, so the nether roll keeps just
        // the diamonds, the overworld roll keeps both stacks, and one removal is counted.
        LootTableEvents.MODIFY.invoker().modifyLootTable(null, builder, null, null);
        class_52 table = builder.method_338();

        List<class_1799> nether = table.generateLoot(context("the_nether"));
        assertEquals(List.of("minecraft:diamond"), nether.stream().map(NoNetheritePlusFabricTest::id).toList());
        assertEquals(2, table.generateLoot(context("overworld")).size());
        assertTrue(run(host, "nonetherite stats").contains("Templates Removed: §f1"));
    }

    private static class_47 context(String dimension) {
        return new class_47(new class_3218(new class_5321(class_2960.method_60655("minecraft", dimension))));
    }

    @Test
    void periodicPurgeEmptiesNetheriteAfterItsInterval() throws Exception {
        FabricServer host = start("periodic_purge:\n  enabled: true\n  interval_seconds: 1\npresets:\n  calm:\n    periodic_purge.enabled: false\n");
        class_3222 player = new class_3222("Alex");
        player.method_31548().field_7547.set(0, stack("netherite_sword", 1));
        player.method_31548().field_7547.set(1, stack("netherite_ingot", 5));
        player.method_31548().field_7547.set(2, stack("diamond", 3));
        player.method_31548().field_7548.set(0, stack("netherite_boots", 1));
        host.server.method_3760().method_14571().add(player);

        // An interval of 1 second is 20 ticks: after 19 the sword is still there and the 20th tick
        // purges. Netherite in the main list and the armour list is emptied and diamonds stay. The
        // purged count of 7 is the sum of amounts (1 sword, 5 ingots, 1 boots), not of stacks.
        for (int i = 0; i < 19; i++) host.tick();
        assertFalse(player.method_31548().field_7547.get(0).method_7960());
        host.tick();
        assertTrue(player.method_31548().field_7547.get(0).method_7960());
        assertTrue(player.method_31548().field_7547.get(1).method_7960());
        assertTrue(player.method_31548().field_7548.get(0).method_7960());
        assertEquals(3, player.method_31548().field_7547.get(2).method_7947());
        assertTrue(run(host, "nonetherite stats").contains("Items Purged: §f7"));

        // The calm preset sets periodic_purge.enabled to false through a dotted key; once it is
        // loaded, a full 20-tick interval leaves the new sword in place.
        run(host, "nonetherite preset load calm");
        player.method_31548().field_7547.set(0, stack("netherite_sword", 1));
        for (int i = 0; i < 20; i++) host.tick();
        assertFalse(player.method_31548().field_7547.get(0).method_7960());
    }

    @Test
    void commandsAndTheirErrors() throws Exception {
        FabricServer host = start(null);
        assertTrue(run(host, "nonetherite").matches("(?s).*Version: §f\\d+\\.\\d+\\.\\d+.*"));
        // At level 0 the dispatcher skips children whose requirement refuses the source, so the
        // reply is its unknown-command text. statistics is accepted as another name for stats.
        assertTrue(String.join("", host.command("nonetherite stats", 0)).startsWith("Unknown or incomplete command"));
        assertTrue(run(host, "nonetherite statistics").contains("Total Blocked Crafts: §f0"));

        // debug takes on or off in any case, answers other words with a usage line, and writes the
        // flag to config.yml at once.
        assertEquals("§cUse §f/nonetherite debug <on|off>", run(host, "nonetherite debug maybe"));
        assertEquals("§aDebug mode enabled", run(host, "nonetherite debug ON"));
        assertTrue(Files.readString(dir.resolve("config/nonetheriteplus/config.yml")).contains("enabled: true"));
        assertEquals("§eDebug mode is currently: §fON", run(host, "nonetherite debug"));

        assertEquals("§cPreset 'strict' does not exist.", run(host, "nonetherite preset load strict"));
        assertEquals("§aPreset 'strict' saved successfully!", run(host, "nonetherite preset save strict"));
        assertEquals("§6=== Available Presets ===\n§e- §fstrict", run(host, "nonetherite preset list"));
        // The preset captured debug on, so switching debug off and then loading strict turns it
        // back ON.
        run(host, "nonetherite debug off");
        assertEquals("§aPreset 'strict' loaded successfully!", run(host, "nonetherite preset load strict"));
        assertEquals("§eDebug mode is currently: §fON", run(host, "nonetherite debug"));
        assertEquals("§aPreset 'strict' deleted successfully!", run(host, "nonetherite preset delete strict"));
        assertEquals("§cPreset 'strict' does not exist.", run(host, "nonetherite preset delete strict"));

        Path config = dir.resolve("config/nonetheriteplus/config.yml");
        // Editing the file and reloading regenerates the datapack, so disabling the hoe adds its
        // recipe file.
        Files.writeString(config, Files.readString(config).replace("disable_netherite_hoe: false", "disable_netherite_hoe: true"));
        assertEquals("§aNoNetheritePlus configuration reloaded successfully!", run(host, "nonetherite reload"));
        assertTrue(recipes().contains("netherite_hoe_smithing.json"));
    }

    @Test
    void stoppingSavesStatisticsForTheNextStart() throws Exception {
        // The top-level disable_upgrade_templates removes the template from an overworld roll.
        // Stop writes the count to statistics.yml, and a second start in the same folder reads it
        // back.
        FabricServer host = start("disable_upgrade_templates: true\n");
        class_52.class_53 builder = new class_52.class_53().add(stack("netherite_upgrade_smithing_template", 1));
        LootTableEvents.MODIFY.invoker().modifyLootTable(null, builder, null, null);
        builder.method_338().generateLoot(context("overworld"));
        host.stop();
        assertTrue(Files.readString(dir.resolve("config/nonetheriteplus/statistics.yml")).contains("total_template_removals: 1"));
        assertTrue(run(start(null), "nonetherite stats").contains("Templates Removed: §f1"));
    }
}
