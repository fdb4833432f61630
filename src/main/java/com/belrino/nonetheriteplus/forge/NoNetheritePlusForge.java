/*
 * Forge mod that turns off netherite gear by overriding its smithing recipes with a generated
 * datapack, decides when a loot modifier strips upgrade templates, periodically removes netherite
 * from online players' inventories, and counts these events. Mod setup loads the YAML config,
 * statistics and per-world overrides. Server start writes the datapack and starts the purge timer,
 * each server tick advances that timer, and server stop saves the counters. The /nonetherite
 * command reloads config, shows stats, toggles debug and saves or applies presets, and several of
 * these re-run the same config-dependent steps. config, debugMode, worldConfigs and statistics are
 * shared by every path, so config has to be loaded before anything reads it.
 */
package com.belrino.nonetheriteplus.forge;

import com.belrino.nonetheriteplus.common.NetheriteEntries;
import com.belrino.nonetheriteplus.common.NetheriteEntry;
import com.belrino.nonetheriteplus.common.YamlConfig;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.serialization.MapCodec;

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

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod("nonetheriteplus")
public class NoNetheritePlusForge {
    public static final Logger LOGGER = LoggerFactory.getLogger("nonetheriteplus");

    /**
     * Folder name of the generated datapack inside the world's datapacks directory. The pack is
     * selected as "file/" followed by this id.
     */
    private static final String DATAPACK_ID = "nonetheriteplus_dynamic";
    private static final String MOD_VERSION = "${version}";
    /**
     * Deferred register for global loot modifier codecs under the mod id. The constructor attaches
     * it to the mod event bus so its entries are registered.
     */
    private static final DeferredRegister<MapCodec<? extends IGlobalLootModifier>> GLM_SERIALIZERS = DeferredRegister.create(
        ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS,
        "nonetheriteplus"
    );
    /**
     * Registers the template-stripping modifier's codec as strip_upgrade_template, so loot
     * modifier JSON can refer to it by that name.
     */
    private static final RegistryObject<MapCodec<StripUpgradeTemplateModifier>> STRIP_TEMPLATE_MODIFIER =
        GLM_SERIALIZERS.register("strip_upgrade_template", () -> StripUpgradeTemplateModifier.CODEC);

    /**
     * Set when the server has started. While it is null, the tick handler and applyRecipeBlocklist
     * return early.
     */
    private MinecraftServer server;
    /**
     * Mod config folder set in commonSetup; config.yml and statistics.yml are resolved inside it.
     */
    private Path dataDir;
    private YamlConfig config;
    /**
     * Stays null while statistics are disabled, and both saveStatistics and the reload command
     * test for that.
     */
    private YamlConfig statsConfig;
    private Path statsFile;
    /**
     * Maps counter name to total. ConcurrentHashMap.merge in incrementStatistic updates each key
     * atomically.
     */
    private final Map<String, Integer> statistics = new ConcurrentHashMap<>();
    /**
     * Maps a world name to the flattened contents of its worlds section. The loot callback looks
     * worlds up by dimension id, such as minecraft:overworld.
     */
    private final Map<String, Map<String, Object>> worldConfigs = new HashMap<>();
    private boolean debugMode = false;
    /**
     * Ticks between purges, where 0 means purging is off. At 20 ticks per second, 60 seconds gives
     * 1200.
     */
    private int purgeIntervalTicks = 0;
    private int purgeTickCounter = 0;
    /**
     * Built once when the mod is constructed, from the base entries plus the catalog's extras.
     */
    private final List<NetheriteEntry> entries = NetheriteEntries.all();

    public NoNetheritePlusForge() {
        // Hooks the loot codec register and the setup listener onto the mod bus, and registers
        // this instance on the game bus so its @SubscribeEvent handlers fire.
        GLM_SERIALIZERS.register(FMLJavaModLoadingContext.get().getModEventBus());
        FMLJavaModLoadingContext.get().getModEventBus().addListener(this::commonSetup);
        MinecraftForge.EVENT_BUS.register(this);

        // Installs the callback the loot modifier uses to decide whether to strip templates. It
        // reads disable_upgrade_templates for the loot's dimension, preferring a world override,
        // and counts each strip. Until config loads it returns false, because getWorldConfigValue
        // falls back to its default.
        StripUpgradeTemplateModifier.shouldStrip = (id, ctx) -> {
            String worldName = ctx.getLevel().dimension().location().toString();
            boolean strip = getWorldConfigValue("disable_upgrade_templates", worldName, false);
            if (strip) {
                incrementStatistic("total_template_removals");
                // Loot events are logged only when both debug mode and debug.log_loot_events are
                // on.
                if (debugMode && config != null && config.getBoolean("debug.log_loot_events", false)) {
                    LOGGER.info("Removed netherite upgrade template from loot in {}", worldName);
                }
            }
            return strip;
        };
    }

    /**
     * Config must load first, because statistics, world configs and the debug flag all read it.
     * The debug flag is set before world configs load, so their log line follows it.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        // Resolves the nonetheriteplus folder under Forge's config directory; loadConfig creates
        // it if it is missing.
        dataDir = FMLPaths.CONFIGDIR.get().resolve("nonetheriteplus");
        loadConfig();
        initializeStatistics();
        debugMode = config.getBoolean("debug.enabled", false);
        loadWorldConfigurations();
        LOGGER.info("NoNetheritePlus (Forge) initialized");
    }

    @SubscribeEvent
    public void onServerStarted(ServerStartedEvent event) {
        // The server is stored first because applyRecipeBlocklist returns early when it is null.
        server = event.getServer();
        applyRecipeBlocklist();
        resetPurgeInterval();
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        saveStatistics();
    }

    @SubscribeEvent
    public void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase counts, so each server tick advances the counter once. Nothing runs
        // before server start.
        if (event.phase != TickEvent.Phase.END || server == null) {
            return;
        }
        if (purgeIntervalTicks <= 0) {
            return;
        }
        // With an interval of 1200, the counter reaches 1200 on the 1200th tick, is reset to 0 and
        // a purge runs. The first purge therefore comes one full interval after
        // resetPurgeInterval.
        purgeTickCounter++;
        if (purgeTickCounter < purgeIntervalTicks) {
            return;
        }
        purgeTickCounter = 0;

        // Each online player is purged in turn. The statistic adds up item counts, not stacks, and
        // zero removals add nothing.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            int removed = removeNetheriteFromPlayer(player);
            if (removed > 0) {
                incrementStatistic("total_purged_items", removed);
                if (debugMode) {
                    LOGGER.info("Removed {} netherite item(s) from {}", removed, player.getName().getString());
                }
            }
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        registerCommand(event.getDispatcher());
    }

    /**
     * Creates the folder and, if config.yml is absent, writes the bundled config.yml as defaults
     * before reading the file. Failures to create the folder or write the defaults are only
     * logged, and loading still goes ahead.
     */
    private void loadConfig() {
        try {
            Files.createDirectories(dataDir);
        } catch (IOException e) {
            LOGGER.warn("Could not create config directory", e);
        }

        Path configFile = dataDir.resolve("config.yml");
        if (!Files.exists(configFile)) {
            YamlConfig defaults = YamlConfig.loadFromResource("config.yml", getClass().getClassLoader());
            try {
                defaults.save(configFile);
            } catch (IOException e) {
                LOGGER.warn("Could not write default config", e);
            }
        }
        config = YamlConfig.loadFromFile(configFile);
    }

    /**
     * Rereads config.yml without writing defaults. Callers must re-run the steps that depend on
     * config themselves.
     */
    private void reloadConfig() {
        config = YamlConfig.loadFromFile(dataDir.resolve("config.yml"));
    }

    private void saveConfig() {
        try {
            config.save(dataDir.resolve("config.yml"));
        } catch (IOException e) {
            LOGGER.warn("Could not save config", e);
        }
    }

    /**
     * Rebuilds the map from scratch, storing config.flatten of each child of worlds. Without a
     * worlds section the map is left empty, so every lookup falls back to the global keys.
     */
    private void loadWorldConfigurations() {
        worldConfigs.clear();
        if (!config.contains("worlds")) {
            return;
        }

        for (String worldName : config.getKeys("worlds", false)) {
            worldConfigs.put(worldName, config.flatten("worlds." + worldName));
        }

        if (debugMode) {
            LOGGER.info("Loaded configurations for {} worlds", worldConfigs.size());
        }
    }

    /**
     * A world override wins only when its value is a Boolean. Otherwise the global key is used,
     * then the entry's default. When worldName is null, as applyRecipeBlocklist passes, only the
     * global setting counts.
     */
    private boolean isDisabledNetheriteItem(NetheriteEntry entry, String worldName) {
        if (worldName != null && worldConfigs.containsKey(worldName)) {
            Object override = worldConfigs.get(worldName).get(entry.configKey());
            if (override instanceof Boolean value) {
                return value;
            }
        }

        return config.getBoolean(entry.configKey(), entry.defaultDisabled());
    }

    /**
     * Regenerates the dynamic datapack: it empties the recipe folder, rewrites pack.mcmeta, writes
     * one override per disabled entry, then reloads resources with this pack selected. An
     * IOException stops the remaining steps and is logged, leaving any files already written in
     * place.
     */
    private void applyRecipeBlocklist() {
        if (server == null) {
            return;
        }

        try {
            Path packRoot = server.getWorldPath(LevelResource.DATAPACK_DIR).resolve(DATAPACK_ID);
            Path recipeDir = packRoot.resolve("data").resolve("minecraft").resolve("recipe");
            Files.createDirectories(recipeDir);

            // Old override files are deleted first, so an item that has been re-enabled loses its
            // override on the next reload.
            try (Stream<Path> existing = Files.exists(recipeDir) ? Files.list(recipeDir) : Stream.empty()) {
                for (Path path : existing.toList()) {
                    Files.deleteIfExists(path);
                }
            }

            Files.writeString(
                packRoot.resolve("pack.mcmeta"),
                "{\"pack\":{\"pack_format\":48,\"description\":\"NoNetheritePlus dynamic overrides\"}}",
                StandardCharsets.UTF_8
            );

            int blocked = 0;
            for (NetheriteEntry entry : entries) {
                if (!isDisabledNetheriteItem(entry, null)) {
                    continue;
                }

                // Drops the namespace, so minecraft:netherite_helmet_smithing becomes
                // netherite_helmet_smithing.json. The file then sits under the same minecraft
                // recipe id as the vanilla recipe.
                String recipePath = entry.recipeId().substring(entry.recipeId().indexOf(':') + 1);
                // The replacement keeps the same result, but its template, base and addition all
                // require barrier items instead of the real inputs.
                String json = """
                    {"type":"minecraft:smithing_transform","template":{"item":"minecraft:barrier"},"base":{"item":"minecraft:barrier"},"addition":{"item":"minecraft:barrier"},"result":{"id":"%s","count":1}}
                    """.formatted(entry.itemId()).trim();
                Files.writeString(recipeDir.resolve(recipePath + ".json"), json, StandardCharsets.UTF_8);
                blocked++;
            }

            // Reloading the repository lets it find the newly written pack. The current selection
            // plus file/<id> is then passed to reloadResources; the LinkedHashSet keeps the order
            // and ignores the id if it is already selected.
            PackRepository packRepository = server.getPackRepository();
            packRepository.reload();
            Set<String> enabled = new LinkedHashSet<>(packRepository.getSelectedIds());
            enabled.add("file/" + DATAPACK_ID);
            server.reloadResources(enabled);

            if (debugMode) {
                LOGGER.info("Applied netherite recipe blocklist ({} recipe(s) disabled)", blocked);
            }
        } catch (IOException e) {
            LOGGER.warn("Failed to apply netherite recipe blocklist", e);
        }
    }

    /**
     * When purging is off the interval is set to 0 and the counter is left as is.
     */
    private void resetPurgeInterval() {
        if (!config.getBoolean("periodic_purge.enabled", false)) {
            purgeIntervalTicks = 0;
            return;
        }

        // The interval is clamped to at least one second, so a configured 0 or -5 becomes 1
        // second, which is 20 ticks.
        long intervalSeconds = Math.max(1L, config.getLong("periodic_purge.interval_seconds", 60L));
        purgeIntervalTicks = (int) (intervalSeconds * 20L);
        purgeTickCounter = 0;
        if (debugMode) {
            LOGGER.info("Periodic netherite purge enabled (every {} seconds)", intervalSeconds);
        }
    }

    /**
     * Clears the main inventory, armour and offhand slot lists and returns the total number of
     * items removed.
     */
    private int removeNetheriteFromPlayer(ServerPlayer player) {
        int removed = 0;
        var inventory = player.getInventory();
        removed += clearNetheriteItems(inventory.items);
        removed += clearNetheriteItems(inventory.armor);
        removed += clearNetheriteItems(inventory.offhand);
        return removed;
    }

    /**
     * Replaces each matching stack in place with ItemStack.EMPTY. Counts use the stack size, so a
     * slot holding 3 ingots adds 3.
     */
    private int clearNetheriteItems(List<ItemStack> items) {
        int removed = 0;
        for (int i = 0; i < items.size(); i++) {
            ItemStack item = items.get(i);
            if (isNetheriteMaterial(item)) {
                removed += item.getCount();
                items.set(i, ItemStack.EMPTY);
            }
        }
        return removed;
    }

    /**
     * Matches the registry id against every entry, whether or not that entry is disabled in
     * config, and then against the material-only ids. Null or empty stacks never match.
     */
    private boolean isNetheriteMaterial(ItemStack stack) {
        if (stack == null || stack.isEmpty()) {
            return false;
        }

        String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
        for (NetheriteEntry entry : entries) {
            if (entry.itemId().equals(id)) {
                return true;
            }
        }
        return NetheriteEntries.PURGE_ONLY_ITEMS.contains(id);
    }

    /**
     * Skipped when statistics are off, which leaves statsConfig null until a reload finds them on;
     * saveStatistics checks for that. Loads four totals plus one "<item>_blocked" counter per entry.
     */
    private void initializeStatistics() {
        if (!config.getBoolean("statistics.enabled", true)) {
            return;
        }

        statsFile = dataDir.resolve("statistics.yml");
        statsConfig = YamlConfig.loadFromFile(statsFile);

        statistics.put("total_refunds", statsConfig.getInt("total_refunds", 0));
        statistics.put("total_blocked_crafts", statsConfig.getInt("total_blocked_crafts", 0));
        statistics.put("total_template_removals", statsConfig.getInt("total_template_removals", 0));
        statistics.put("total_purged_items", statsConfig.getInt("total_purged_items", 0));

        for (NetheriteEntry entry : entries) {
            String key = statKey(entry);
            statistics.put(key, statsConfig.getInt(key, 0));
        }
    }

    /**
     * Copies every in-memory counter into statsConfig and writes statistics.yml. Nothing happens
     * when statistics are off or were never initialized.
     */
    private void saveStatistics() {
        if (statsConfig == null || !config.getBoolean("statistics.enabled", true)) {
            return;
        }
        for (Map.Entry<String, Integer> entry : statistics.entrySet()) {
            statsConfig.set(entry.getKey(), entry.getValue());
        }
        try {
            statsConfig.save(statsFile);
        } catch (IOException e) {
            LOGGER.warn("Could not save statistics", e);
        }
    }

    private void incrementStatistic(String key) {
        incrementStatistic(key, 1);
    }

    /**
     * Counting stops when config is not loaded or statistics are off. Purge counts also have their
     * own switch.
     */
    private void incrementStatistic(String key, int amount) {
        if (config == null || !config.getBoolean("statistics.enabled", true)) {
            return;
        }
        if (key.equals("total_purged_items") && !config.getBoolean("statistics.track_purged_items", true)) {
            return;
        }
        // Adds amount to the current total, or inserts amount if the key is absent.
        statistics.merge(key, amount, Integer::sum);
        // With statistics.log_to_file on, every single increment rewrites statistics.yml.
        if (config.getBoolean("statistics.log_to_file", false)) {
            saveStatistics();
        }
    }

    /**
     * Turns minecraft:netherite_sword into netherite_sword_blocked.
     */
    private String statKey(NetheriteEntry entry) {
        return entry.itemId().substring(entry.itemId().indexOf(':') + 1) + "_blocked";
    }

    /**
     * Uses the same precedence as isDisabledNetheriteItem: a Boolean world override first, then
     * the global key, then def. Returns def until config is loaded.
     */
    private boolean getWorldConfigValue(String key, String worldName, boolean def) {
        if (config == null) {
            return def;
        }
        if (worldConfigs.containsKey(worldName)) {
            Object value = worldConfigs.get(worldName).get(key);
            if (value instanceof Boolean boolValue) {
                return boolValue;
            }
        }
        return config.getBoolean(key, def);
    }

    /**
     * Builds /nonetherite. The bare command shows info to anyone, while reload, stats or
     * statistics, debug and preset need permission level 2.
     */
    private void registerCommand(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.literal("nonetherite")
            .executes(ctx -> {
                sendInfo(ctx.getSource());
                return 1;
            })
            .then(Commands.literal("reload")
                .requires(src -> src.hasPermission(2))
                .executes(ctx -> {
                    // Counters are saved first. Config must reload before the debug flag and world
                    // configs, and the blocklist and purge interval read all three.
                    saveStatistics();
                    reloadConfig();
                    // Counters are loaded here if statistics were turned on after setup; counters
                    // that are already loaded are kept.
                    if (statsConfig == null) initializeStatistics();
                    debugMode = config.getBoolean("debug.enabled", false);
                    loadWorldConfigurations();
                    applyRecipeBlocklist();
                    resetPurgeInterval();
                    ctx.getSource().sendSuccess(() -> Component.literal("§aNoNetheritePlus configuration reloaded successfully!"), true);
                    return 1;
                }))
            .then(Commands.literal("stats")
                .requires(src -> src.hasPermission(2))
                .executes(ctx -> {
                    sendStats(ctx.getSource());
                    return 1;
                }))
            .then(Commands.literal("statistics")
                .requires(src -> src.hasPermission(2))
                .executes(ctx -> {
                    sendStats(ctx.getSource());
                    return 1;
                }))
            .then(Commands.literal("debug")
                .requires(src -> src.hasPermission(2))
                .executes(ctx -> {
                    ctx.getSource().sendSuccess(() -> Component.literal("§eDebug mode is currently: §f" + (debugMode ? "ON" : "OFF")), false);
                    return 1;
                })
                .then(Commands.argument("toggle", StringArgumentType.word())
                    .executes(ctx -> {
                        // Only on or off, in any letter case, is accepted. The choice is written
                        // to config.yml, so a later reload keeps it.
                        String toggle = StringArgumentType.getString(ctx, "toggle").toLowerCase();
                        if (toggle.equals("on")) {
                            debugMode = true;
                            config.set("debug.enabled", true);
                            saveConfig();
                            ctx.getSource().sendSuccess(() -> Component.literal("§aDebug mode enabled"), true);
                        } else if (toggle.equals("off")) {
                            debugMode = false;
                            config.set("debug.enabled", false);
                            saveConfig();
                            ctx.getSource().sendSuccess(() -> Component.literal("§aDebug mode disabled"), true);
                        } else {
                            ctx.getSource().sendFailure(Component.literal("§cUse §f/nonetherite debug <on|off>"));
                        }
                        return 1;
                    })))
            .then(Commands.literal("preset")
                .requires(src -> src.hasPermission(2))
                .then(Commands.literal("save")
                    .then(Commands.argument("name", StringArgumentType.word())
                        .executes(ctx -> presetSave(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(Commands.literal("load")
                    .then(Commands.argument("name", StringArgumentType.word())
                        .executes(ctx -> presetLoad(ctx.getSource(), StringArgumentType.getString(ctx, "name")))))
                .then(Commands.literal("list")
                    .executes(ctx -> presetList(ctx.getSource())))
                .then(Commands.literal("delete")
                    .then(Commands.argument("name", StringArgumentType.word())
                        .executes(ctx -> presetDelete(ctx.getSource(), StringArgumentType.getString(ctx, "name"))))))
        );
    }

    private void sendInfo(CommandSourceStack source) {
        source.sendSuccess(() -> Component.literal("§6=== No Netherite+ ==="), false);
        source.sendSuccess(() -> Component.literal("§eVersion: §f" + MOD_VERSION), false);
        source.sendSuccess(() -> Component.literal("§eAuthor: §fExampleDev, SampleMaker"), false);
        source.sendSuccess(() -> Component.literal("§7Commands: §freload§7, §fstats§7, §fdebug§7, §fpreset"), false);
    }

    private void sendStats(CommandSourceStack source) {
        // Per-item counters are shown only when they are above zero.
        if (!config.getBoolean("statistics.enabled", true)) {
            source.sendFailure(Component.literal("§cStatistics tracking is disabled."));
            return;
        }
        source.sendSuccess(() -> Component.literal("§6=== NoNetheritePlus Statistics ==="), false);
        source.sendSuccess(() -> Component.literal("§eTotal Blocked Crafts: §f" + statistics.getOrDefault("total_blocked_crafts", 0)), false);
        source.sendSuccess(() -> Component.literal("§eTemplates Removed: §f" + statistics.getOrDefault("total_template_removals", 0)), false);
        source.sendSuccess(() -> Component.literal("§eItems Purged: §f" + statistics.getOrDefault("total_purged_items", 0)), false);

        for (NetheriteEntry entry : entries) {
            int count = statistics.getOrDefault(statKey(entry), 0);
            if (count > 0) {
                source.sendSuccess(() -> Component.literal("§7" + entry.itemId() + ": §f" + count), false);
            }
        }
    }

    /**
     * Takes every flattened config key except those starting with presets, so a saved preset never
     * contains earlier presets. The result is stored under presets.<name>; an existing preset with
     * that name is overwritten.
     */
    private int presetSave(CommandSourceStack source, String name) {
        Map<String, Object> presetData = new HashMap<>();
        for (Map.Entry<String, Object> entry : config.flatten("").entrySet()) {
            if (!entry.getKey().startsWith("presets")) {
                presetData.put(entry.getKey(), entry.getValue());
            }
        }
        config.set("presets." + name, presetData);
        saveConfig();
        source.sendSuccess(() -> Component.literal("§aPreset '" + name + "' saved successfully!"), true);
        return 1;
    }

    /**
     * Writes each saved flat key back into config, then reapplies the debug flag, world configs,
     * the blocklist and the purge interval.
     */
    private int presetLoad(CommandSourceStack source, String name) {
        if (!config.contains("presets." + name)) {
            source.sendFailure(Component.literal("§cPreset '" + name + "' does not exist."));
            return 0;
        }

        Object presetObj = config.get("presets." + name);
        // Each saved flat key is set back into config. If the stored value is not a map, nothing
        // is copied, but the save and the re-apply steps below still run.
        if (presetObj instanceof Map<?, ?> settings) {
            for (Map.Entry<?, ?> entry : settings.entrySet()) {
                config.set((String) entry.getKey(), entry.getValue());
            }
        }
        saveConfig();
        debugMode = config.getBoolean("debug.enabled", false);
        loadWorldConfigurations();
        applyRecipeBlocklist();
        resetPurgeInterval();
        source.sendSuccess(() -> Component.literal("§aPreset '" + name + "' loaded successfully!"), true);
        return 1;
    }

    /**
     * Lists only the direct children of presets.
     */
    private int presetList(CommandSourceStack source) {
        if (!config.contains("presets")) {
            source.sendSuccess(() -> Component.literal("§7No presets saved yet."), false);
            return 1;
        }
        source.sendSuccess(() -> Component.literal("§6=== Available Presets ==="), false);
        for (String presetName : config.getKeys("presets", false)) {
            source.sendSuccess(() -> Component.literal("§e- §f" + presetName), false);
        }
        return 1;
    }

    private int presetDelete(CommandSourceStack source, String name) {
        if (!config.contains("presets." + name)) {
            source.sendFailure(Component.literal("§cPreset '" + name + "' does not exist."));
            return 0;
        }
        // Sets the preset's path to null and then writes config.yml.
        config.set("presets." + name, null);
        saveConfig();
        source.sendSuccess(() -> Component.literal("§aPreset '" + name + "' deleted successfully!"), true);
        return 1;
    }
}
