/*
 * Removes netherite upgrade smithing templates from generated loot in worlds where the policy
 * disables them, then counts the removals in the statistics service and the audit log. Loot
 * generated for a bypass player is left alone. Loot with no entity, or with a non-player entity,
 * is still filtered.
 */
package com.belrino.nonetheriteplus.listener;

import com.belrino.nonetheriteplus.NoNetheritePlus;
import com.belrino.nonetheriteplus.audit.AuditLog;
import com.belrino.nonetheriteplus.config.ConfigService;
import com.belrino.nonetheriteplus.policy.RestrictionPolicy;
import com.belrino.nonetheriteplus.stats.StatisticsService;

import java.util.Iterator;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.ItemStack;

public final class LootListener implements Listener {
    private final NoNetheritePlus plugin;
    private final ConfigService config;
    private final RestrictionPolicy policy;
    private final StatisticsService stats;
    private final AuditLog audit;

    public LootListener(NoNetheritePlus plugin, ConfigService config, RestrictionPolicy policy, StatisticsService stats, AuditLog audit) {
        this.plugin = plugin;
        this.config = config;
        this.policy = policy;
        this.stats = stats;
        this.audit = audit;
    }

    @EventHandler
    public void onLootGenerate(LootGenerateEvent event) {
        // The world check comes first, so the bypass lookup runs only where templates are
        // disabled.
        if (!policy.disableUpgradeTemplates(event.getWorld())) {
            return;
        }
        if (event.getEntity() instanceof Player player && policy.hasBypass(player)) {
            return;
        }
        int templatesRemoved = 0;
        // Removing through the iterator changes the event's loot list in place.
        Iterator<ItemStack> iterator = event.getLoot().iterator();
        while (iterator.hasNext()) {
            ItemStack item = iterator.next();
            if (item.getType() == Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE) {
                iterator.remove();
                templatesRemoved++;
            }
        }
        // Nothing is recorded when no template was present.
        if (templatesRemoved > 0) {
            // Adds the number of stacks removed, not their item amounts: two template stacks in
            // one chest add 2.
            stats.increment("total_template_removals", templatesRemoved);
            audit.log("TEMPLATE_REMOVED", "world=" + event.getWorld().getName() + " count=" + templatesRemoved);
            // Logging needs both the debug flag and debug.log_loot_events.
            if (config.isDebugMode() && config.getBoolean("debug.log_loot_events", false)) {
                plugin.getLogger().info("Removed " + templatesRemoved + " netherite upgrade templates from loot in world " + event.getWorld().getName());
            }
        }
    }
}
