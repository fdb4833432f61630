/*
 * Removes netherite from online players' inventories, either on a repeating scheduler task or once
 * for a single player, such as on join. Both paths go through one helper that walks storage, armor
 * and off-hand slots, deletes matching stacks or swaps them for converted items, and returns how
 * many items it took. Each nonzero removal is added to the total_purged_items statistic and
 * written to the audit log. Players with the bypass permission are skipped; the periodic path
 * removes every netherite material, while the single-player path removes only gear and tools
 * disabled in the player's world.
 */
package com.belrino.nonetheriteplus.service;

import com.belrino.nonetheriteplus.NetheriteMaterials;
import com.belrino.nonetheriteplus.NoNetheritePlus;
import com.belrino.nonetheriteplus.audit.AuditLog;
import com.belrino.nonetheriteplus.config.ConfigService;
import com.belrino.nonetheriteplus.policy.RestrictionPolicy;
import com.belrino.nonetheriteplus.stats.StatisticsService;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitTask;

/**
 * Handles periodic purging of netherite items and join-time removal of disabled netherite gear.
 */
public final class PurgeService {

    private final NoNetheritePlus plugin;
    private final ConfigService config;
    private final RestrictionPolicy policy;
    private final StatisticsService stats;
    private final AuditLog audit;

    /**
     * Handle of the running periodic task, or null when none is scheduled; startPeriodicPurge and
     * stopPeriodicPurge are its only writers.
     */
    private BukkitTask purgeTask;

    public PurgeService(NoNetheritePlus plugin, ConfigService config, RestrictionPolicy policy,
                        StatisticsService stats, AuditLog audit) {
        this.plugin = plugin;
        this.config = config;
        this.policy = policy;
        this.stats = stats;
        this.audit = audit;
    }

    public void startPeriodicPurge() {
        // Cancelling first keeps repeated calls, such as after a reload, from stacking several
        // timers.
        stopPeriodicPurge();
        if (!config.getBoolean("periodic_purge.enabled", false)) {
            return;
        }

        // Intervals below one second are raised to one; at 20 ticks per second, the default 60
        // seconds becomes 1200 ticks, used as both the first delay and the period.
        long intervalSeconds = Math.max(1L, config.getConfig().getLong("periodic_purge.interval_seconds", 60L));
        long intervalTicks = intervalSeconds * 20L;
        purgeTask = Bukkit.getScheduler().runTaskTimer(plugin,
                this::purgeNetheriteFromAllPlayers, intervalTicks, intervalTicks);

        if (config.isDebugMode()) {
            plugin.getLogger().info("Periodic netherite purge enabled (every " + intervalSeconds + " seconds)");
        }
    }

    public void stopPeriodicPurge() {
        if (purgeTask != null) {
            purgeTask.cancel();
            purgeTask = null;
        }
    }

    public void purgeNetheriteFromAllPlayers() {
        for (Player player : Bukkit.getOnlinePlayers()) {
            if (policy.hasBypass(player)) {
                continue;
            }
            // The periodic purge matches all netherite materials, not only gear, and always passes
            // convert as true, so items with a diamond equivalent are converted and the rest
            // deleted.
            int removed = removeMatchingFromPlayer(player, NetheriteMaterials::isNetherite, true);
            if (removed > 0) {
                stats.increment("total_purged_items", removed);
                audit.log("PURGE", player.getName() + " removed=" + removed);
                if (config.isDebugMode()) {
                    plugin.getLogger().info("Removed " + removed + " netherite item(s) from " + player.getName());
                }
            }
        }
    }

    /**
     * Removes (or converts, if configured) netherite gear and tools that are disabled in the
     * player's world, unless the player has the bypass permission.
     */
    public int stripDisabledFromPlayer(Player player) {
        if (policy.hasBypass(player)) {
            return 0;
        }
        // The world is read when the predicate runs, so each item is checked against the player's
        // current world.
        Predicate<Material> matcher = material -> NetheriteMaterials.isGearOrTool(material)
                && policy.isDisabledNetheriteItem(material, player.getWorld());
        // Conversion here follows the convert-on-strip setting, unlike the periodic purge.
        int removed = removeMatchingFromPlayer(player, matcher, policy.convertOnStrip());
        if (removed > 0) {
            stats.increment("total_purged_items", removed);
            audit.log("JOIN_STRIP", player.getName() + " removed=" + removed);
        }
        return removed;
    }

    public int countNetheriteGear(Player player) {
        int count = 0;
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && NetheriteMaterials.isGearOrTool(item.getType())) {
                // Counts items, not stacks, by summing stack amounts.
                count += item.getAmount();
            }
        }
        return count;
    }

    public Map<Material, Integer> countByMaterial(Player player) {
        Map<Material, Integer> counts = new HashMap<>();
        for (ItemStack item : player.getInventory().getContents()) {
            if (item != null && NetheriteMaterials.isNetherite(item.getType())) {
                // Stacks of the same material add up into one entry.
                counts.merge(item.getType(), item.getAmount(), Integer::sum);
            }
        }
        return counts;
    }

    private int removeMatchingFromPlayer(Player player, Predicate<Material> matcher, boolean convert) {
        int removed = 0;
        PlayerInventory inventory = player.getInventory();

        // Storage, armor and off-hand are read and written separately; each edited array is
        // written back so the cleared or converted slots take effect in the inventory.
        ItemStack[] storage = inventory.getStorageContents();
        removed += clearMatching(storage, matcher, convert, player);
        inventory.setStorageContents(storage);

        ItemStack[] armor = inventory.getArmorContents();
        removed += clearMatching(armor, matcher, convert, player);
        inventory.setArmorContents(armor);

        ItemStack offHand = inventory.getItemInOffHand();
        if (offHand != null && matcher.test(offHand.getType())) {
            // The amount is counted before the off-hand item is replaced.
            removed += offHand.getAmount();
            if (convert) {
                inventory.setItemInOffHand(convertOrNull(offHand));
            } else {
                inventory.setItemInOffHand(null);
            }
        }

        return removed;
    }

    private int clearMatching(ItemStack[] items, Predicate<Material> matcher,
                              boolean convert, Player player) {
        int removed = 0;
        for (int i = 0; i < items.length; i++) {
            ItemStack item = items[i];
            if (item != null && matcher.test(item.getType())) {
                // Converted stacks count as removed too, so the return value is the number of
                // netherite items taken, whether they were replaced or not.
                removed += item.getAmount();
                if (convert) {
                    items[i] = convertOrNull(item);
                } else {
                    items[i] = null;
                }
            }
        }
        return removed;
    }

    private ItemStack convertOrNull(ItemStack netheriteItem) {
        Material diamond = NetheriteMaterials.toDiamondEquivalent(netheriteItem.getType());
        // Items without a diamond equivalent yield null, which clears the slot.
        if (diamond == null) {
            return null;
        }
        // Keeps the stack size; only the display name, enchantments and damage are copied over, so
        // any other metadata of the netherite item is lost.
        ItemStack converted = new ItemStack(diamond, netheriteItem.getAmount());
        ItemMeta meta = netheriteItem.getItemMeta();
        if (meta != null) {
            ItemMeta target = converted.getItemMeta();
            if (target != null) {
                if (meta.hasDisplayName()) {
                    target.displayName(meta.displayName());
                }
                if (meta.hasEnchants()) {
                    // The true flag lets levels above the normal maximum through, so every
                    // enchantment carries over at its original level.
                    meta.getEnchants().forEach((enchantment, level) ->
                            target.addEnchant(enchantment, level, true));
                }
                // Damage is copied as an absolute value, e.g. a netherite item with 100 damage
                // becomes a diamond item with 100 damage.
                if (meta instanceof Damageable damageable && target instanceof Damageable targetDamage) {
                    targetDamage.setDamage(damageable.getDamage());
                }
                converted.setItemMeta(target);
            }
        }
        return converted;
    }
}
