/*
 * Disables netherite items on a Fabric server in three ways. It writes a generated datapack whose
 * smithing recipes replace those of disabled entries, it runs every loot table through
 * StripUpgradeTemplateFunction with a predicate that reads per-world config, and it can purge
 * listed items from player inventories at a tick interval. Settings come from config.yml, whose
 * optional "worlds" section gives per-world Boolean overrides held in worldConfigs. Counters live
 * in statistics and are written to statistics.yml on server stop, on reload, and on each increment
 * when log_to_file is set. The /nonetherite command reloads all of this, shows counters, toggles
 * debug mode and manages presets stored under "presets" in the same file.
 */
package com.belrino.nonetheriteplus.fabric;

import com.belrino.nonetheriteplus.common.NetheriteEntries;
import com.belrino.nonetheriteplus.common.NetheriteEntry;
import com.belrino.nonetheriteplus.common.YamlConfig;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1661;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_3283;
import net.minecraft.class_5218;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NoNetheritePlusFabric implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("nonetheriteplus");

    /**
     * Names the folder of the generated pack, and with a "file/" prefix it is the id added to the
     * enabled pack set.
     */
    private static final String DATAPACK_ID = "nonetheriteplus_dynamic";

    /**
     * Stays null until SERVER_STARTED fires; applyRecipeBlocklist returns early while it is null,
     * so no pack is written before a server exists.
     */
    private MinecraftServer server;
    private Path dataDir;
    private YamlConfig config;
    private YamlConfig statsConfig;
    private Path statsFile;
    /**
     * merge on a ConcurrentHashMap updates each key atomically, which incrementStatistic relies
     * on.
     */
    private final Map<String, Integer> statistics = new ConcurrentHashMap<>();
    /**
     * Maps a world name to its flattened "worlds.<name>" section; both readers honour only Boolean
     * values found here.
     */
    private final Map<String, Map<String, Object>> worldConfigs = new HashMap<>();
    private boolean debugMode = false;

    /**
     * Zero means the periodic purge is off, and onServerTick then returns at once.
     */
    private int purgeIntervalTicks = 0;
    private int purgeTickCounter = 0;

    private final List<NetheriteEntry> entries = NetheriteEntries.all();

    @Override
    public void onInitialize() {
        StripUpgradeTemplateFunction.register();
        // The string built from the loot context is the worldConfigs key, so world names in config
        // must match it exactly. Each stripped template counts as one removal.
        StripUpgradeTemplateFunction.setPredicate((id, ctx) -> {
            String worldName = ctx.method_299().method_27983().method_29177().toString();
            boolean strip = getWorldConfigValue("disable_upgrade_templates", worldName, false);
            if (strip) {
                incrementStatistic("total_template_removals");
                // Loot logging needs both debug mode and debug.log_loot_events.
                if (debugMode && config.getBoolean("debug.log_loot_events", false))
                    LOGGER.info("Removed netherite upgrade template from loot in {}", worldName);
            }
            return strip;
        });

        dataDir = FabricLoader.getInstance().getConfigDir().resolve("nonetheriteplus");

        // Order matters: loadConfig must run first because the statistics and world loaders read
        // config. debugMode is set before loadWorldConfigurations, which logs by it.
        loadConfig();
        initializeStatistics();
        debugMode = config.getBoolean("debug.enabled", false);
        loadWorldConfigurations();

        ServerLifecycleEvents.SERVER_STARTED.register(this::onServerStarted);
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> saveStatistics());
        ServerTickEvents.END_SERVER_TICK.register(this::onServerTick);

        // The function goes on every table whatever its key; it changes only the upgrade template,
        // so other drops pass through untouched.
        LootTableEvents.MODIFY.register((key, tableBuilder, source, registries) ->
                tableBuilder.apply(StripUpgradeTemplateFunction.INSTANCE));

        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) ->
                registerCommand(dispatcher));

        LOGGER.info("NoNetheritePlus (Fabric) initialized");
    }

    /**
     * The server is stored first because applyRecipeBlocklist needs it; resetPurgeInterval then
     * starts the tick counter from zero.
     */
    private void onServerStarted(MinecraftServer server) {
        this.server = server;
        applyRecipeBlocklist();
        resetPurgeInterval();
    }

    /**
     * Bundled defaults are written only when config.yml is missing, so user edits survive. If the
     * directory or the default file cannot be written, the failure is logged and loading from the
     * file goes ahead anyway.
     */
    private void loadConfig() {
        try { Files.createDirectories(dataDir); } catch (IOException e) {
            LOGGER.warn("Could not create config directory", e);
        }

        Path configFile = dataDir.resolve("config.yml");
        if (!Files.exists(configFile)) {
            YamlConfig defaults = YamlConfig.loadFromResource("config.yml", getClass().getClassLoader());
            try { defaults.save(configFile); } catch (IOException e) { LOGGER.warn("Could not write default config", e); }
        }
        config = YamlConfig.loadFromFile(configFile);
    }

    /**
     * Re-reads the file as it stands and never writes defaults; all derived state must be rebuilt
     * by the caller.
     */
    private void reloadConfig() {
        config = YamlConfig.loadFromFile(dataDir.resolve("config.yml"));
    }

    private void saveConfig() {
        try { config.save(dataDir.resolve("config.yml")); } catch (IOException e) {
            LOGGER.warn("Could not save config", e);
        }
    }

    /**
     * Clearing first means a world removed from the file loses its overrides on reload.
     */
    private void loadWorldConfigurations() {
        worldConfigs.clear();
        if (!config.contains("worlds")) return;
        for (String worldName : config.getKeys("worlds", false)) {
            worldConfigs.put(worldName, config.flatten("worlds." + worldName));
        }
        if (debugMode) LOGGER.info("Loaded configurations for {} worlds", worldConfigs.size());
    }

    /**
     * Precedence is a Boolean override for the world, then the global key, then the entry's
     * default. A non-Boolean override such as the string "yes" falls through to the global key,
     * and a null worldName skips overrides entirely.
     */
    private boolean isDisabledNetheriteItem(NetheriteEntry entry, String worldName) {
        if (worldName != null && worldConfigs.containsKey(worldName)) {
            Object override = worldConfigs.get(worldName).get(entry.configKey());
            if (override instanceof Boolean b) return b;
        }
        return config.getBoolean(entry.configKey(), entry.defaultDisabled());
    }

    private void applyRecipeBlocklist() {
        if (server == null) return;
        try {
            // Every derived path hangs off this pack root, so output from earlier runs is found
            // again at the same place.
            Path packRoot = server.method_27050(class_5218.field_24186).resolve(DATAPACK_ID);
            Path recipeDir = packRoot.resolve("data").resolve("minecraft").resolve("recipe");
            Files.createDirectories(recipeDir);

            // Wipe previous overrides
            try (Stream<Path> existing = Files.exists(recipeDir) ? Files.list(recipeDir) : Stream.empty()) {
                for (Path file : existing.toList()) Files.deleteIfExists(file);
            }

            // pack.mcmeta is rewritten on every call, alongside the recipe files.
            Files.writeString(packRoot.resolve("pack.mcmeta"),
                    "{\"pack\":{\"pack_format\":48,\"description\":\"NoNetheritePlus dynamic overrides\"}}",
                    StandardCharsets.UTF_8);

            int blocked = 0;
            for (NetheriteEntry entry : entries) {
                // The null world name means only the global config decides what is blocked.
                if (!isDisabledNetheriteItem(entry, null)) continue;
                // Drops the namespace, so "minecraft:foo" becomes "foo.json". With no colon,
                // indexOf gives -1, +1 gives 0, and the whole id is kept.
                String recipePath = entry.recipeId().substring(entry.recipeId().indexOf(':') + 1);
                // The override keeps the recipe id and result item but makes the template, base
                // and addition all require minecraft:barrier, so the usual netherite inputs no
                // longer match.
                String json = "{\"type\":\"minecraft:smithing_transform\","
                        + "\"template\":{\"item\":\"minecraft:barrier\"},"
                        + "\"base\":{\"item\":\"minecraft:barrier\"},"
                        + "\"addition\":{\"item\":\"minecraft:barrier\"},"
                        + "\"result\":{\"id\":\"" + entry.itemId() + "\",\"count\":1}}";
                Files.writeString(recipeDir.resolve(recipePath + ".json"), json, StandardCharsets.UTF_8);
                blocked++;
            }

            class_3283 packRepository = server.method_3836();
            packRepository.method_14445();
            // Copying into a LinkedHashSet keeps the current order and makes re-adding the pack id
            // on later calls a no-op.
            Set<String> enabled = new LinkedHashSet<>(packRepository.method_29210());
            enabled.add("file/" + DATAPACK_ID);
            server.method_29439(enabled);

            if (debugMode) LOGGER.info("Applied netherite recipe blocklist ({} recipe(s) disabled)", blocked);
        } catch (IOException e) {
            LOGGER.warn("Failed to apply netherite recipe blocklist", e);
        }
    }

    /**
     * Runs on start, reload and preset load. Turning the purge off zeroes only the interval,
     * leaving the counter as is.
     */
    private void resetPurgeInterval() {
        if (!config.getBoolean("periodic_purge.enabled", false)) {
            purgeIntervalTicks = 0;
            return;
        }
        // Values below 1 are raised to 1. At 20 ticks per second, the default 60 seconds gives
        // 1200 ticks and a setting of 0 gives 20.
        long intervalSeconds = Math.max(1, config.getLong("periodic_purge.interval_seconds", 60));
        purgeIntervalTicks = (int) (intervalSeconds * 20L);
        purgeTickCounter = 0;
        if (debugMode) LOGGER.info("Periodic netherite purge enabled (every {} seconds)", intervalSeconds);
    }

    /**
     * With 1200 ticks the counter reaches 1200 on the 1200th call, the purge runs, and counting
     * restarts from 0.
     */
    private void onServerTick(MinecraftServer server) {
        if (purgeIntervalTicks <= 0) return;
        purgeTickCounter++;
        if (purgeTickCounter < purgeIntervalTicks) return;
        purgeTickCounter = 0;
        for (class_3222 player : server.method_3760().method_14571()) {
            // Each online player is purged separately, so both the counter and the log line are
            // per player.
            int removed = removeNetheriteFromPlayer(player);
            if (removed > 0) {
                incrementStatistic("total_purged_items", removed);
                if (debugMode) LOGGER.info("Removed {} netherite item(s) from {}", removed,
                        player.method_5477().getString());
            }
        }
    }

    /**
     * Sums the removals over the three stack lists of the player's inventory.
     */
    private int removeNetheriteFromPlayer(class_3222 player) {
        int removed = 0;
        class_1661 inventory = player.method_31548();
        removed += clearNetheriteItems(inventory.field_7547);
        removed += clearNetheriteItems(inventory.field_7548);
        removed += clearNetheriteItems(inventory.field_7544);
        return removed;
    }

    /**
     * Counts items, not slots, so a stack of 3 adds 3. Each matching slot is set in place to
     * class_1799.field_8037, which keeps the list's size and indexes.
     */
    private int clearNetheriteItems(List<class_1799> items) {
        int removed = 0;
        for (int i = 0; i < items.size(); i++) {
            class_1799 item = items.get(i);
            if (isNetheriteMaterial(item)) {
                removed += item.method_7947();
                items.set(i, class_1799.field_8037);
            }
        }
        return removed;
    }

    /**
     * Compares the stack's registry id string with every entry's itemId, then with
     * PURGE_ONLY_ITEMS. The purge therefore removes all tracked items, whether or not the config
     * disables them.
     */
    private boolean isNetheriteMaterial(class_1799 stack) {
        if (stack == null || stack.method_7960()) return false;
        String id = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        for (NetheriteEntry entry : entries) {
            if (entry.itemId().equals(id)) return true;
        }
        return NetheriteEntries.PURGE_ONLY_ITEMS.contains(id);
    }

    private void initializeStatistics() {
        // When disabled, statsConfig stays null until a reload finds statistics on, and
        // saveStatistics returns early. Every known key is seeded from the file, with 0 when
        // missing.
        if (!config.getBoolean("statistics.enabled", true)) return;
        statsFile = dataDir.resolve("statistics.yml");
        statsConfig = YamlConfig.loadFromFile(statsFile);
        // Values from the file replace whatever is in memory for these keys.
        statistics.put("total_refunds", statsConfig.getInt("total_refunds", 0));
        statistics.put("total_blocked_crafts", statsConfig.getInt("total_blocked_crafts", 0));
        statistics.put("total_template_removals", statsConfig.getInt("total_template_removals", 0));
        statistics.put("total_purged_items", statsConfig.getInt("total_purged_items", 0));
        for (NetheriteEntry entry : entries) {
            String key = statKey(entry);
            statistics.put(key, statsConfig.getInt(key, 0));
        }
    }

    private void saveStatistics() {
        // Both checks are needed: statsConfig stays null while statistics have been off since
        // startup, and a reload may turn them off again.
        if (statsConfig == null || !config.getBoolean("statistics.enabled", true)) return;
        // Copies every counter into statsConfig before saving, so keys seeded at startup are
        // written even when they never changed.
        for (Map.Entry<String, Integer> entry : statistics.entrySet()) statsConfig.set(entry.getKey(), entry.getValue());
        try { statsConfig.save(statsFile); } catch (IOException e) { LOGGER.warn("Could not save statistics", e); }
    }

    private void incrementStatistic(String key) { incrementStatistic(key, 1); }

    /**
     * Counting needs statistics.enabled, and purged items also need statistics.track_purged_items.
     * With log_to_file on, every increment rewrites the whole statistics file.
     */
    private void incrementStatistic(String key, int amount) {
        if (!config.getBoolean("statistics.enabled", true)) return;
        if (key.equals("total_purged_items") && !config.getBoolean("statistics.track_purged_items", true)) return;
        statistics.merge(key, amount, Integer::sum);
        if (config.getBoolean("statistics.log_to_file", false)) saveStatistics();
    }

    /**
     * "minecraft:netherite_sword" becomes "netherite_sword_blocked"; this key is seeded in
     * initializeStatistics and read in sendStats.
     */
    private String statKey(NetheriteEntry entry) {
        return entry.itemId().substring(entry.itemId().indexOf(':') + 1) + "_blocked";
    }

    /**
     * Same precedence as isDisabledNetheriteItem but for any key. A world with no section, or a
     * non-Boolean value, falls back to the global key and then def.
     */
    private boolean getWorldConfigValue(String key, String worldName, boolean def) {
        if (worldConfigs.containsKey(worldName)) {
            Object value = worldConfigs.get(worldName).get(key);
            if (value instanceof Boolean b) return b;
        }
        return config.getBoolean(key, def);
    }

    /**
     * The bare command shows info with no check; every subcommand carries the same requires gate,
     * and "stats" and "statistics" run the same handler.
     */
    private void registerCommand(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(
                class_2170.<class_2168>method_9247("nonetherite")
                        .executes(ctx -> { sendInfo(ctx.getSource()); return 1; })
                        .then(class_2170.<class_2168>method_9247("reload")
                                .requires(src -> src.method_9259(2))
                                .executes(ctx -> {
                                    // Saving first writes the counters to the file before the
                                    // reload changes any setting. The later steps follow the
                                    // startup order, so debug logging in them already uses the new
                                    // setting.
                                    saveStatistics();
                                    reloadConfig();
                                    // Runs only when statsConfig is null, that is, when statistics
                                    // have been off since startup, so live counters are not
                                    // reloaded over.
                                    if (statsConfig == null) initializeStatistics();
                                    debugMode = config.getBoolean("debug.enabled", false);
                                    loadWorldConfigurations();
                                    applyRecipeBlocklist();
                                    resetPurgeInterval();
                                    ctx.getSource().method_9226(() -> class_2561.method_43470("§aNoNetheritePlus configuration reloaded successfully!"), true);
                                    return 1;
                                }))
                        .then(class_2170.<class_2168>method_9247("stats")
                                .requires(src -> src.method_9259(2))
                                .executes(ctx -> { sendStats(ctx.getSource()); return 1; }))
                        .then(class_2170.<class_2168>method_9247("statistics")
                                .requires(src -> src.method_9259(2))
                                .executes(ctx -> { sendStats(ctx.getSource()); return 1; }))
                        .then(class_2170.<class_2168>method_9247("debug")
                                .requires(src -> src.method_9259(2))
                                .executes(ctx -> {
                                    ctx.getSource().method_9226(() -> class_2561.method_43470(
                                            "§eDebug mode is currently: §f" + (debugMode ? "ON" : "OFF")), false);
                                    return 1;
                                })
                                .then(class_2170.method_9244("toggle", StringArgumentType.word())
                                        .executes(ctx -> {
                                            // Lowercasing accepts "ON" or "Off"; any other word
                                            // gets the usage error, but the command still returns
                                            // 1.
                                            String toggle = StringArgumentType.getString(ctx, "toggle").toLowerCase();
                                            if (toggle.equals("on")) {
                                                debugMode = true;
                                                // Written to config and saved, so the setting
                                                // survives a restart and a later reload.
                                                config.set("debug.enabled", true);
                                                saveConfig();
                                                ctx.getSource().method_9226(() -> class_2561.method_43470("§aDebug mode enabled"), true);
                                            } else if (toggle.equals("off")) {
                                                debugMode = false;
                                                config.set("debug.enabled", false);
                                                saveConfig();
                                                ctx.getSource().method_9226(() -> class_2561.method_43470("§aDebug mode disabled"), true);
                                            } else {
                                                ctx.getSource().method_9213(class_2561.method_43470("§cUse §f/nonetherite debug <on|off>"));
                                            }
                                            return 1;
                                        })))
                        .then(class_2170.<class_2168>method_9247("preset")
                                .requires(src -> src.method_9259(2))
                                .then(class_2170.<class_2168>method_9247("save")
                                        .then(class_2170.method_9244("name", StringArgumentType.word())
                                                .executes(ctx -> presetSave(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                                .then(class_2170.<class_2168>method_9247("load")
                                        .then(class_2170.method_9244("name", StringArgumentType.word())
                                                .executes(ctx -> presetLoad(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                                .then(class_2170.<class_2168>method_9247("list")
                                        .executes(ctx -> presetList(ctx.getSource())))
                                .then(class_2170.<class_2168>method_9247("delete")
                                        .then(class_2170.method_9244("name", StringArgumentType.word())
                                                .executes(ctx -> presetDelete(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))));
    }

    /**
     * The version comes from this mod's metadata and reads "unknown" when no container is found.
     */
    private void sendInfo(class_2168 source) {
        source.method_9226(() -> class_2561.method_43470("§6=== No Netherite+ ==="), false);
        source.method_9226(() -> class_2561.method_43470("§eVersion: §f" +
                FabricLoader.getInstance().getModContainer("nonetheriteplus")
                        .map(c -> c.getMetadata().getVersion().getFriendlyString())
                        .orElse("unknown")), false);
        source.method_9226(() -> class_2561.method_43470("§eAuthor: §fExampleDev, SampleMaker"), false);
        source.method_9226(() -> class_2561.method_43470("§7Commands: §freload§7, §fstats§7, §fdebug§7, §fpreset"), false);
    }

    /**
     * Each item line appears only when its count is above zero, so untouched items are left out.
     */
    private void sendStats(class_2168 source) {
        if (!config.getBoolean("statistics.enabled", true)) {
            source.method_9213(class_2561.method_43470("§cStatistics tracking is disabled."));
            return;
        }
        source.method_9226(() -> class_2561.method_43470("§6=== NoNetheritePlus Statistics ==="), false);
        source.method_9226(() -> class_2561.method_43470("§eTotal Blocked Crafts: §f" + statistics.getOrDefault("total_blocked_crafts", 0)), false);
        source.method_9226(() -> class_2561.method_43470("§eTemplates Removed: §f" + statistics.getOrDefault("total_template_removals", 0)), false);
        source.method_9226(() -> class_2561.method_43470("§eItems Purged: §f" + statistics.getOrDefault("total_purged_items", 0)), false);
        for (NetheriteEntry entry : entries) {
            int count = statistics.getOrDefault(statKey(entry), 0);
            if (count > 0) source.method_9226(() -> class_2561.method_43470("§7" + entry.itemId() + ": §f" + count), false);
        }
    }

    /**
     * Snapshots every flattened key except those starting with "presets", so presets never nest
     * inside each other. Saving under an existing name replaces that preset.
     */
    private int presetSave(class_2168 source, String name) {
        Map<String, Object> presetData = new HashMap<>();
        for (Map.Entry<String, Object> entry : config.flatten("").entrySet())
            if (!entry.getKey().startsWith("presets")) presetData.put(entry.getKey(), entry.getValue());
        config.set("presets." + name, presetData);
        saveConfig();
        source.method_9226(() -> class_2561.method_43470("§aPreset '" + name + "' saved successfully!"), true);
        return 1;
    }

    /**
     * Preset keys are written back one by one, so keys absent from the preset keep their current
     * values. After that, the same steps as reload rebuild derived state; statistics are left
     * alone.
     */
    private int presetLoad(class_2168 source, String name) {
        if (!config.contains("presets." + name)) {
            source.method_9213(class_2561.method_43470("§cPreset '" + name + "' does not exist."));
            return 0;
        }
        Object presetObj = config.get("presets." + name);
        if (presetObj instanceof Map) {
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) presetObj).entrySet())
                config.set(entry.getKey(), entry.getValue());
        }
        saveConfig();
        debugMode = config.getBoolean("debug.enabled", false);
        loadWorldConfigurations();
        applyRecipeBlocklist();
        resetPurgeInterval();
        source.method_9226(() -> class_2561.method_43470("§aPreset '" + name + "' loaded successfully!"), true);
        return 1;
    }

    /**
     * Lists the top-level names under "presets" only, not their contents.
     */
    private int presetList(class_2168 source) {
        if (!config.contains("presets")) {
            source.method_9226(() -> class_2561.method_43470("§7No presets saved yet."), false);
            return 1;
        }
        source.method_9226(() -> class_2561.method_43470("§6=== Available Presets ==="), false);
        for (String presetName : config.getKeys("presets", false))
            source.method_9226(() -> class_2561.method_43470("§e- §f" + presetName), false);
        return 1;
    }

    /**
     * A missing name returns 0 and leaves config unchanged; otherwise the path is set to null and
     * the file is saved.
     */
    private int presetDelete(class_2168 source, String name) {
        if (!config.contains("presets." + name)) {
            source.method_9213(class_2561.method_43470("§cPreset '" + name + "' does not exist."));
            return 0;
        }
        config.set("presets." + name, null);
        saveConfig();
        source.method_9226(() -> class_2561.method_43470("§aPreset '" + name + "' deleted successfully!"), true);
        return 1;
    }
}
