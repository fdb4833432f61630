/*
 * Stops players from obtaining netherite through mining, crafting, smelting and piglin bartering,
 * each gated by a per-world policy check. Handlers run at HIGH priority and skip events already
 * cancelled. The handlers tied to a player let bypass holders through. The furnace, barter and
 * piglin-drop handlers have no player and check only the world. Each blocked acquisition is
 * recorded in the audit log.
 */
package com.belrino.nonetheriteplus.listener;

import com.belrino.nonetheriteplus.NoNetheritePlus;
import com.belrino.nonetheriteplus.audit.AuditLog;
import com.belrino.nonetheriteplus.config.ConfigService;
import com.belrino.nonetheriteplus.policy.RestrictionPolicy;

import java.util.Iterator;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Piglin;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.entity.PiglinBarterEvent;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.Recipe;

public final class AcquisitionListener implements Listener {
    private final NoNetheritePlus plugin;
    private final ConfigService config;
    private final RestrictionPolicy policy;
    private final AuditLog audit;

    public AcquisitionListener(NoNetheritePlus plugin, ConfigService config, RestrictionPolicy policy, AuditLog audit) {
        this.plugin = plugin;
        this.config = config;
        this.policy = policy;
        this.audit = audit;
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        Block block = event.getBlock();
        if (block.getType() != Material.ANCIENT_DEBRIS) {
            return;
        }
        Player player = event.getPlayer();
        if (policy.hasBypass(player) || !policy.blockAncientDebris(player.getWorld())) {
            return;
        }
        // The block still breaks; only its drops are suppressed.
        event.setDropItems(false);
        audit.log("DEBRIS_BREAK", player.getName() + " world=" + player.getWorld().getName());
        if (config.isDebugMode()) {
            plugin.getLogger().info("Blocked ancient debris break by " + player.getName());
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onBlockDrop(BlockDropItemEvent event) {
        Player player = event.getPlayer();
        if (policy.hasBypass(player) || !policy.blockAncientDebris(player.getWorld())) {
            return;
        }
        // Checks item types, not the broken block, so any ancient debris stack in the drop list is
        // removed, whatever block produced it.
        event.getItems().removeIf(item -> item.getItemStack().getType() == Material.ANCIENT_DEBRIS);
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPrepareCraft(PrepareItemCraftEvent event) {
        if (!(event.getView().getPlayer() instanceof Player player)) {
            return;
        }
        if (policy.hasBypass(player) || !policy.blockScrapAndIngotCraft(player.getWorld())) {
            return;
        }
        Recipe recipe = event.getRecipe();
        // Null when the grid matches no recipe, so there is nothing to block.
        if (recipe == null) {
            return;
        }
        Material result = recipe.getResult().getType();
        if (result == Material.NETHERITE_INGOT || result == Material.NETHERITE_BLOCK || result == Material.NETHERITE_SCRAP) {
            // Clearing the result leaves the ingredients in place but gives nothing to take. This
            // event fires each time the grid changes, so one blocked recipe can be logged several
            // times.
            event.getInventory().setResult(null);
            audit.log("CRAFT_MATERIAL_BLOCKED", player.getName() + " item=" + result);
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onFurnaceSmelt(FurnaceSmeltEvent event) {
        ItemStack result = event.getResult();
        if (result.getType() != Material.NETHERITE_SCRAP) {
            return;
        }
        World world = event.getBlock().getWorld();
        // No player is involved in smelting, so there is no bypass check here.
        if (!policy.blockScrapAndIngotCraft(world)) {
            return;
        }
        // Cancelling stops this smelt from producing scrap.
        event.setCancelled(true);
        audit.log("SMELT_BLOCKED", "world=" + world.getName() + " item=NETHERITE_SCRAP");
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPiglinBarter(PiglinBarterEvent event) {
        World world = event.getEntity().getWorld();
        if (!policy.blockPiglinBarter(world)) {
            return;
        }
        // Items are removed from the event's own outcome list, and other items in the barter are
        // kept.
        List<ItemStack> outcome = event.getOutcome();
        boolean changed = false;
        Iterator<ItemStack> it = outcome.iterator();
        while (it.hasNext()) {
            ItemStack stack = it.next();
            // Null entries are skipped rather than treated as netherite.
            if (stack == null) {
                continue;
            }
            if (isBarterNetherite(stack.getType())) {
                it.remove();
                changed = true;
            }
        }
        // One audit entry per barter, however many stacks were removed.
        if (changed) {
            audit.log("BARTER_BLOCKED", "world=" + world.getName());
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onEntityDropItem(EntityDropItemEvent event) {
        // Catches netherite a piglin drops as an item entity, in addition to filtering the barter
        // outcome; other entities are ignored.
        if (!(event.getEntity() instanceof Piglin)) {
            return;
        }
        World world = event.getEntity().getWorld();
        if (!policy.blockPiglinBarter(world)) {
            return;
        }
        ItemStack stack = event.getItemDrop().getItemStack();
        if (isBarterNetherite(stack.getType())) {
            event.setCancelled(true);
            audit.log("BARTER_BLOCKED", "world=" + world.getName() + " item=" + stack.getType());
        }
    }

    /**
     * Shared by both piglin handlers, so barter outcomes and dropped items are judged by the same
     * list.
     */
    private boolean isBarterNetherite(Material material) {
        return material == Material.NETHERITE_SCRAP
                || material == Material.NETHERITE_INGOT
                || material == Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE;
    }
}
