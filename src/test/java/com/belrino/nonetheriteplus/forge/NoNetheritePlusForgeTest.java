/*
 * Runs the Forge side on a test server in a temporary folder and checks the same behaviour as the
 * Fabric tests. That covers the bundled config, the dynamic datapack and its selection, loot
 * rolled through the loot modifier, periodic purge driven by end-phase server ticks, commands with
 * their errors and presets, and statistics saved on stop. Helpers turn loot into item id lists and
 * the recipe folder into a set of file names, so the checks compare plain strings.
 */
package com.belrino.nonetheriteplus.forge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.ForgeServer;

class NoNetheritePlusForgeTest {
    @TempDir
    Path dir;

    /**
     * The config file must exist before ForgeServer is built because setup reads it; with null,
     * setup writes the bundled default.
     */
    private ForgeServer start(String config) throws Exception {
        Path file = dir.resolve("config/nonetheriteplus/config.yml");
        if (config != null) {
            Files.createDirectories(file.getParent());
            Files.writeString(file, config);
        }
        return new ForgeServer(dir);
    }

    private static String run(ForgeServer host, String line) {
        return String.join("\n", host.command(line, 4));
    }

    /**
     * Looks the id up in BuiltInRegistries.ITEM and registers a new Item when that gives null, so
     * a test can name any id.
     */
    static ItemStack stack(String id, int count) {
        ResourceLocation key = new ResourceLocation("minecraft", id);
        Item item = BuiltInRegistries.ITEM.get(key);
        return new ItemStack(item != null ? item : Registry.register(BuiltInRegistries.ITEM, key, new Item()), count);
    }

    /**
     * Rolls a table of the given stacks in a level keyed by the dimension id and returns the
     * output as item id strings, in order.
     */
    private static List<String> loot(String dimension, ItemStack... stacks) {
        LootContext context = new LootContext(new ServerLevel(new ResourceKey(new ResourceLocation("minecraft", dimension))));
        return new LootTable(List.of(stacks)).getRandomItems(context).stream()
                .map(stack -> BuiltInRegistries.ITEM.getKey(stack.getItem()).toString()).toList();
    }

    private Set<String> recipes() throws Exception {
        try (Stream<Path> files = Files.list(dir.resolve("world/datapacks/nonetheriteplus_dynamic/data/minecraft/recipe"))) {
            return files.map(f -> f.getFileName().toString()).collect(Collectors.toSet());
        }
    }

    @Test
    void commonSetupWritesTheBundledConfig() throws Exception {
        start(null);
        String written = Files.readString(dir.resolve("config/nonetheriteplus/config.yml"));
        assertTrue(written.contains("disable_netherite_boots: true"), written);
        assertTrue(written.contains("refund_materials: true"), written);
    }

    @Test
    void serverStartWritesAndEnablesTheDatapack() throws Exception {
        // Only the axe is set, yet the four armour recipe files also appear from defaults for keys
        // left out. The pack must also be selected as file/nonetheriteplus_dynamic.
        ForgeServer host = start("disable_netherite_axe: true\n");
        assertTrue(Files.exists(dir.resolve("world/datapacks/nonetheriteplus_dynamic/pack.mcmeta")));
        assertEquals(Set.of("netherite_helmet_smithing.json", "netherite_chestplate_smithing.json",
                "netherite_leggings_smithing.json", "netherite_boots_smithing.json", "netherite_axe_smithing.json"), recipes());
        assertTrue(host.server.getPackRepository().getSelectedIds().contains("file/nonetheriteplus_dynamic"));
    }

    @Test
    void lootModifierFromItsDataFilesStripsTemplatesOnlyWhereDisabled() throws Exception {
        ForgeServer host = start("worlds:\n  minecraft:the_end:\n    disable_upgrade_templates: true\n");
        ItemStack template = stack("netherite_upgrade_smithing_template", 1);
        // The same template stack goes into both rolls. Only minecraft:the_end disables templates,
        // so the end roll keeps just the gold and the overworld roll keeps both stacks, with one
        // removal counted.
        assertEquals(List.of("minecraft:gold_ingot"), loot("the_end", template, stack("gold_ingot", 4)));
        assertEquals(2, loot("overworld", template, stack("gold_ingot", 4)).size());
        assertTrue(run(host, "nonetherite stats").contains("Templates Removed: §f1"));
    }

    @Test
    void periodicPurgeCountsEndTicksOnly() throws Exception {
        ForgeServer host = start("periodic_purge:\n  enabled: true\n  interval_seconds: 1\n");
        ServerPlayer player = new ServerPlayer("Steve");
        player.getInventory().items.set(4, stack("netherite_scrap", 3));
        player.getInventory().offhand.set(0, stack("netherite_pickaxe", 1));
        player.getInventory().items.set(5, stack("bread", 2));
        host.server.getPlayerList().getPlayers().add(player);

        // Forty START-phase events come first and must not advance the timer: after 19 host ticks
        // the scrap is still there, and the 20th tick clears it.
        for (int i = 0; i < 40; i++) MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        for (int i = 0; i < 19; i++) host.tick();
        assertFalse(player.getInventory().items.get(4).isEmpty());
        host.tick();
        assertTrue(player.getInventory().items.get(4).isEmpty());
        assertTrue(player.getInventory().offhand.get(0).isEmpty());
        // Bread is untouched, and the purged count of 4 is the sum of amounts: 3 scrap plus 1
        // pickaxe from the offhand.
        assertEquals(2, player.getInventory().items.get(5).getCount());
        assertTrue(run(host, "nonetherite stats").contains("Items Purged: §f4"));
    }

    @Test
    void commandsAndTheirErrors() throws Exception {
        ForgeServer host = start(null);
        assertTrue(run(host, "nonetherite").contains("Version: §f1."), "the build fills in the project version");
        // At level 1 the dispatcher skips the child whose requirement refuses the source, so debug
        // returns the unknown-command text.
        assertTrue(String.join("", host.command("nonetherite debug on", 1)).startsWith("Unknown or incomplete command"));
        assertTrue(run(host, "nonetherite stats").contains("Items Purged: §f0"));

        assertEquals("§cUse §f/nonetherite debug <on|off>", run(host, "nonetherite debug yes"));
        assertEquals("§aDebug mode enabled", run(host, "nonetherite debug on"));
        assertEquals("§aDebug mode disabled", run(host, "nonetherite debug off"));
        // Switching debug off writes enabled: false to config.yml at once.
        assertTrue(Files.readString(dir.resolve("config/nonetheriteplus/config.yml")).contains("enabled: false"));

        assertEquals("§7No presets saved yet.", run(host, "nonetherite preset list"));
        assertEquals("§cPreset 'pvp' does not exist.", run(host, "nonetherite preset delete pvp"));
        assertEquals("§aPreset 'pvp' saved successfully!", run(host, "nonetherite preset save pvp"));
        Path config = dir.resolve("config/nonetheriteplus/config.yml");
        // The (?m)^ anchor edits only the top-level sword line, not an indented one. Reload adds
        // the sword recipe, and loading pvp, saved before the edit, removes it again, so loading a
        // preset also regenerates the datapack.
        Files.writeString(config, Files.readString(config).replaceFirst("(?m)^disable_netherite_sword: false", "disable_netherite_sword: true"));
        assertEquals("§aNoNetheritePlus configuration reloaded successfully!", run(host, "nonetherite reload"));
        assertTrue(recipes().contains("netherite_sword_smithing.json"));
        assertEquals("§aPreset 'pvp' loaded successfully!", run(host, "nonetherite preset load pvp"));
        assertFalse(recipes().contains("netherite_sword_smithing.json"));
        assertEquals("§aPreset 'pvp' deleted successfully!", run(host, "nonetherite preset delete pvp"));
        assertEquals("§cPreset 'pvp' does not exist.", run(host, "nonetherite preset load pvp"));
    }

    @Test
    void stoppingSavesStatisticsForTheNextStart() throws Exception {
        // The top-level disable_upgrade_templates counts the overworld removal. Stop writes it to
        // statistics.yml, and a second start in the same folder shows it under the statistics
        // name.
        ForgeServer host = start("disable_upgrade_templates: true\n");
        loot("overworld", stack("netherite_upgrade_smithing_template", 1));
        host.stop();
        assertTrue(Files.readString(dir.resolve("config/nonetheriteplus/statistics.yml")).contains("total_template_removals: 1"));
        assertTrue(run(start(null), "nonetherite statistics").contains("Templates Removed: §f1"));
    }
}
