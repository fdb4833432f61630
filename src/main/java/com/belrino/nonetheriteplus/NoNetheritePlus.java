/*
 * Wires the Paper plugin together and serves the /nonetherite command. onEnable builds one
 * ConfigService and loads it first, then builds the statistics, limits and purge services and
 * hands them, with a RestrictionPolicy, an AuditLog and an ItemRefundService, to the four
 * listeners and the GUI. It starts the purge timer last. The fields keep only the services that
 * commands, reloads and shutdown reach again. A reload keeps a fixed order: it re-reads the config
 * before the statistics, limits and purge timer, so each of them sees the new settings.
 */
package com.belrino.nonetheriteplus;

import com.belrino.nonetheriteplus.audit.AuditLog;
import com.belrino.nonetheriteplus.common.NetheriteEntries;
import com.belrino.nonetheriteplus.common.NetheriteEntry;
import com.belrino.nonetheriteplus.config.ConfigService;
import com.belrino.nonetheriteplus.gui.ConfigGui;
import com.belrino.nonetheriteplus.listener.AcquisitionListener;
import com.belrino.nonetheriteplus.listener.LootListener;
import com.belrino.nonetheriteplus.listener.PossessionListener;
import com.belrino.nonetheriteplus.listener.SmithingListener;
import com.belrino.nonetheriteplus.placeholder.NoNetheriteExpansion;
import com.belrino.nonetheriteplus.policy.RestrictionPolicy;
import com.belrino.nonetheriteplus.service.ItemRefundService;
import com.belrino.nonetheriteplus.service.LimitsService;
import com.belrino.nonetheriteplus.service.PurgeService;
import com.belrino.nonetheriteplus.stats.StatisticsService;

import java.util.Locale;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Paper entry point. It creates the services, registers the listeners, the config GUI, the
 * /nonetherite command and the placeholders, and runs the periodic purge.
 */
public final class NoNetheritePlus extends JavaPlugin implements CommandExecutor {
    /**
     * Held by operators (plugin.yml); gates every subcommand, as permission level 2 does on Fabric
     * and Forge.
     */
    public static final String ADMIN_PERMISSION = "nonetherite.admin";

    /**
     * All five are assigned in onEnable and stay null before it runs, which is why onDisable
     * checks purge and stats for null.
     */
    private ConfigService configService;
    private StatisticsService stats;
    private LimitsService limits;
    private PurgeService purge;
    private ConfigGui gui;

    @Override
    public void onEnable() {
        configService = new ConfigService(this);
        // The config is loaded before anything reads it; stats.load() just below already checks
        // statistics.enabled.
        configService.load();
        RestrictionPolicy policy = new RestrictionPolicy(configService);
        stats = new StatisticsService(this, configService);
        // Does nothing while statistics.enabled is false, and nothing on later calls once the
        // counters have been read.
        stats.load();
        AuditLog audit = new AuditLog(this);
        ItemRefundService refunds = new ItemRefundService(configService);
        limits = new LimitsService(this, configService);
        limits.load();
        purge = new PurgeService(this, configService, policy, stats, audit);
        gui = new ConfigGui(this, configService, policy);

        PluginManager plugins = Bukkit.getPluginManager();
        plugins.registerEvents(new SmithingListener(this, configService, policy, stats, audit, refunds, limits, purge), this);
        plugins.registerEvents(new AcquisitionListener(this, configService, policy, audit), this);
        plugins.registerEvents(new LootListener(this, configService, policy, stats, audit), this);
        plugins.registerEvents(new PossessionListener(configService, policy, audit, purge, limits), this);
        // The GUI is itself a listener, so its clicks and drags reach it only once it is
        // registered here.
        plugins.registerEvents(gui, this);
        // getCommand finds the command only when plugin.yml declares "nonetherite".
        getCommand("nonetherite").setExecutor(this);
        // Placeholders are optional: without PlaceholderAPI enabled, no expansion is created.
        if (plugins.isPluginEnabled("PlaceholderAPI")) {
            new NoNetheriteExpansion(this, policy, stats).register();
        }
        // Started after every listener is registered, so a purge never runs before enforcement is
        // in place.
        purge.startPeriodicPurge();
        getLogger().info("NoNetheritePlus (Paper) enabled");
    }

    @Override
    public void onDisable() {
        // A failed or partial onEnable can leave these null.
        if (purge != null) {
            purge.stopPeriodicPurge();
        }
        if (stats != null) {
            // save() writes nothing when statistics are off or were never loaded.
            stats.save();
        }
    }

    /**
     * Re-reads config.yml with its per-world cache, statistics.yml if not yet loaded, limits.yml
     * and the purge timer. The reload command saves statistics first, since the new config may
     * turn them off; the GUI, which has just saved its own change, passes false.
     */
    public void applyRuntimeReload(boolean saveStatisticsFirst) {
        // Saving first writes the counters while the old config still has statistics on; after
        // configService.reload() a config with them off would make save() return early.
        if (saveStatisticsFirst) {
            stats.save();
        }
        configService.reload();
        // If statistics were off until now, this first load reads statistics.yml; if they were
        // already loaded, the counters in memory are kept.
        stats.load();
        limits.load();
        // Called again so a changed purge switch or interval takes effect without a restart.
        purge.startPeriodicPurge();
    }

    /**
     * The bare command shows info to anyone; a subcommand needs ADMIN_PERMISSION. An unknown or
     * incomplete subcommand returns false, so the server shows the usage from plugin.yml.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length == 0) {
            sender.sendMessage("§6=== No Netherite+ ===");
            sender.sendMessage("§eVersion: §f" + getPluginMeta().getVersion());
            sender.sendMessage("§eAuthor: §f" + String.join(", ", getPluginMeta().getAuthors()));
            sender.sendMessage("§7Commands: §freload§7, §fstats§7, §fdebug§7, §fpreset§7, §fgui");
            return true;
        }
        // This check comes before the switch, so an unprivileged sender gets the permission
        // message even for an unknown subcommand, never the usage.
        if (!sender.hasPermission(ADMIN_PERMISSION)) {
            sender.sendMessage("§cYou do not have permission to use this command.");
            return true;
        }
        // Locale.ROOT keeps lowercasing independent of the server's locale, so "RELOAD" always
        // matches "reload".
        switch (args[0].toLowerCase(Locale.ROOT)) {
            case "reload" -> {
                applyRuntimeReload(true);
                sender.sendMessage("§aNoNetheritePlus configuration reloaded successfully!");
            }
            case "stats", "statistics" -> sendStats(sender);
            case "debug" -> debug(sender, args);
            case "preset" -> {
                // preset returns its own result, so a malformed preset command falls through to
                // the plugin.yml usage.
                return preset(sender, args);
            }
            case "gui" -> {
                if (sender instanceof Player player) {
                    gui.open(player);
                } else {
                    sender.sendMessage("§cOnly a player can open the config GUI.");
                }
            }
            default -> {
                return false;
            }
        }
        return true;
    }

    /**
     * Per-item lines appear only for counters above zero.
     */
    private void sendStats(CommandSender sender) {
        // With tracking off, nothing is reported, even counters still held in memory.
        if (!configService.getBoolean("statistics.enabled", true)) {
            sender.sendMessage("§cStatistics tracking is disabled.");
            return;
        }
        sender.sendMessage("§6=== NoNetheritePlus Statistics ===");
        sender.sendMessage("§eTotal Blocked Crafts: §f" + stats.get("total_blocked_crafts"));
        sender.sendMessage("§eTemplates Removed: §f" + stats.get("total_template_removals"));
        sender.sendMessage("§eItems Purged: §f" + stats.get("total_purged_items"));
        for (NetheriteEntry entry : NetheriteEntries.all()) {
            // "minecraft:netherite_sword" counts under "netherite_sword_blocked", as SmithingListener
            // increments it.
            int count = stats.get(entry.itemId().substring(entry.itemId().indexOf(':') + 1) + "_blocked");
            if (count > 0) {
                sender.sendMessage("§7" + entry.itemId() + ": §f" + count);
            }
        }
    }

    private void debug(CommandSender sender, String[] args) {
        // With no second argument, only the current state is shown.
        if (args.length == 1) {
            sender.sendMessage("§eDebug mode is currently: §f" + (configService.isDebugMode() ? "ON" : "OFF"));
            return;
        }
        String toggle = args[1].toLowerCase(Locale.ROOT);
        // Only "on" and "off" are accepted, in any case. Any other word gets the hint below, and
        // onCommand still returns true.
        if (toggle.equals("on") || toggle.equals("off")) {
            configService.setDebugMode(toggle.equals("on"));
            sender.sendMessage(toggle.equals("on") ? "§aDebug mode enabled" : "§aDebug mode disabled");
        } else {
            sender.sendMessage("§cUse §f/nonetherite debug <on|off>");
        }
    }

    private boolean preset(CommandSender sender, String[] args) {
        // A missing action becomes "", which matches no case and ends in the usage.
        String action = args.length > 1 ? args[1].toLowerCase(Locale.ROOT) : "";
        // "list" takes no name. "preset list x" has three arguments, goes on to the switch, meets
        // default and returns false.
        if (action.equals("list") && args.length == 2) {
            Set<String> names = configService.presetNames();
            if (names.isEmpty()) {
                sender.sendMessage("§7No presets saved yet.");
                return true;
            }
            sender.sendMessage("§6=== Available Presets ===");
            names.forEach(name -> sender.sendMessage("§e- §f" + name));
            return true;
        }
        // save, load and delete each need exactly one name; the bare "preset" has one argument and
        // returns false here.
        if (args.length != 3) {
            return false;
        }
        String name = args[2];
        switch (action) {
            case "save" -> {
                configService.savePreset(name);
                sender.sendMessage("§aPreset '" + name + "' saved successfully!");
            }
            case "load" -> {
                // loadPreset answers false for an unknown name, and the timer is then left alone.
                boolean loaded = configService.loadPreset(name);
                // The preset may change the purge switch or interval.
                if (loaded) {
                    purge.startPeriodicPurge();
                }
                sender.sendMessage(loaded ? "§aPreset '" + name + "' loaded successfully!" : "§cPreset '" + name + "' does not exist.");
            }
            case "delete" -> sender.sendMessage(configService.deletePreset(name)
                    ? "§aPreset '" + name + "' deleted successfully!" : "§cPreset '" + name + "' does not exist.");
            default -> {
                return false;
            }
        }
        return true;
    }
}
