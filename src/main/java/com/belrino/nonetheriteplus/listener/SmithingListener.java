/*
 * Intercepts smithing-table previews to stop disallowed netherite results. A trim on netherite
 * armor is cleared when the policy disables trims in the player's world. Any other result is
 * cleared when the item is disabled there or when a gear or tool result would break the player's
 * netherite gear limit. Blocked crafts update statistics and the audit log. When refunds are
 * enabled and the inputs form a standard netherite upgrade, the inputs are handed back through the
 * refund service and the smithing slots are emptied.
 */
package com.belrino.nonetheriteplus.listener;

import com.belrino.nonetheriteplus.NetheriteMaterials;
import com.belrino.nonetheriteplus.NoNetheritePlus;
import com.belrino.nonetheriteplus.audit.AuditLog;
import com.belrino.nonetheriteplus.config.ConfigService;
import com.belrino.nonetheriteplus.policy.RestrictionPolicy;
import com.belrino.nonetheriteplus.service.ItemRefundService;
import com.belrino.nonetheriteplus.service.LimitsService;
import com.belrino.nonetheriteplus.service.PurgeService;
import com.belrino.nonetheriteplus.stats.StatisticsService;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;

public final class SmithingListener implements Listener {

    /**
     * Used here only for its logger in debug output.
     */
    private final NoNetheritePlus plugin;
    private final ConfigService config;
    private final RestrictionPolicy policy;
    private final StatisticsService stats;
    private final AuditLog audit;
    private final ItemRefundService refunds;
    private final LimitsService limits;
    private final PurgeService purge;

    public SmithingListener(
            NoNetheritePlus plugin,
            ConfigService config,
            RestrictionPolicy policy,
            StatisticsService stats,
            AuditLog audit,
            ItemRefundService refunds,
            LimitsService limits,
            PurgeService purge
    ) {
        this.plugin = plugin;
        this.config = config;
        this.policy = policy;
        this.stats = stats;
        this.audit = audit;
        this.refunds = refunds;
        this.limits = limits;
        this.purge = purge;
    }

    @EventHandler
    public void onPrepareSmithing(PrepareSmithingEvent event) {
        // With no result there is nothing to block.
        if (event.getResult() == null) {
            return;
        }

        Player player = (Player) event.getView().getPlayer();
        Material resultType = event.getResult().getType();

        if (policy.hasBypass(player)) {
            return;
        }

        // Trims take their own path and always return, so a trim is never counted as a blocked
        // craft or refunded.
        if (isNetheriteArmorTrimOperation(event)) {
            if (policy.disableTrims(player.getWorld())) {
                event.setResult(null);
                // Debug logging needs both the global debug mode and the craft-event flag.
                if (config.isDebugMode() && config.getBoolean("debug.log_craft_events", false)) {
                    plugin.getLogger().info("Blocked netherite trim on " + resultType + " by " + player.getName()
                            + " in world " + player.getWorld().getName());
                }
                audit.log("TRIM_BLOCKED", player.getName() + " item=" + resultType);
            }
            return;
        }

        boolean disabled = policy.isDisabledNetheriteItem(resultType, player.getWorld());
        boolean overLimit = false;
        // The limit is checked only for results not already disabled, and with an amount of 1
        // because a smithing result is a single item.
        if (!disabled && NetheriteMaterials.isGearOrTool(resultType)) {
            int current = purge.countNetheriteGear(player);
            overLimit = limits.wouldExceedLimit(player, current, 1);
        }
        if (!(disabled || overLimit)) {
            return;
        }

        stats.increment("total_blocked_crafts");
        // Per-item counter key, e.g. NETHERITE_SWORD gives "netherite_sword_blocked".
        stats.increment(resultType.name().toLowerCase() + "_blocked");
        audit.log("CRAFT_BLOCKED", player.getName() + " item=" + resultType + (overLimit ? " reason=limit" : ""));
        if (config.isDebugMode() && config.getBoolean("debug.log_craft_events", false)) {
            plugin.getLogger().info("Blocked " + resultType + " craft attempt by " + player.getName()
                    + " in world " + player.getWorld().getName());
        }

        // Clearing the result leaves nothing in the output slot to take.
        event.setResult(null);

        if (!policy.refundMaterials(player.getWorld())) {
            return;
        }

        if (!(event.getInventory() instanceof SmithingInventory inventory)) {
            return;
        }

        ItemStack template = inventory.getInputTemplate();
        ItemStack equipment = inventory.getInputEquipment();
        ItemStack ingredient = inventory.getInputMineral();
        // The expected base item comes from the shared material table; a null means the result has
        // no known upgrade input, so no refund is made.
        Material expectedInput = NetheriteMaterials.getExpectedInputForNetheriteItem(resultType);

        if (expectedInput == null || equipment == null || ingredient == null) {
            return;
        }

        // A refund is made only for a standard upgrade: the expected base item plus netherite
        // ingots in the mineral slot.
        boolean validUpgrade = equipment.getType() == expectedInput && ingredient.getType() == Material.NETHERITE_INGOT;
        if (!validUpgrade) {
            return;
        }

        stats.increment("total_refunds");
        refunds.giveOrDrop(player, equipment.clone());
        // A fresh ingot stack with the mineral slot's amount returns the whole stack, not just the
        // one ingot an upgrade would use.
        refunds.giveOrDrop(player, new ItemStack(Material.NETHERITE_INGOT, ingredient.getAmount()));
        // The template is returned only if a real item sits in its slot.
        if (template != null && !template.getType().isAir()) {
            refunds.giveOrDrop(player, template.clone());
        }
        // The slots are emptied after the refund so the same inputs are not both returned and left
        // in the table.
        inventory.setInputTemplate(null);
        inventory.setInputEquipment(null);
        inventory.setInputMineral(null);
        player.sendMessage(refunds.refundMessage());
    }

    // A trim keeps the base item type; the netherite upgrade template is excluded
    private boolean isNetheriteArmorTrimOperation(PrepareSmithingEvent event) {
        if (event.getResult() == null || !NetheriteMaterials.isNetheriteArmor(event.getResult().getType())) {
            return false;
        }
        if (!(event.getInventory() instanceof SmithingInventory smithingInventory)) {
            return false;
        }

        ItemStack template = smithingInventory.getInputTemplate();
        ItemStack base = smithingInventory.getInputEquipment();
        if (template == null || base == null) {
            return false;
        }

        if (template.getType() == Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE) {
            return false;
        }

        // Matching types mean the template only changed the trim, e.g. a netherite chestplate in
        // and a netherite chestplate out.
        return base.getType() == event.getResult().getType();
    }
}
