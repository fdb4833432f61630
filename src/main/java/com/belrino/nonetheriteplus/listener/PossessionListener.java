/*
 * Enforces netherite restrictions on what players pick up, keep and wear by handling Bukkit
 * events. A pickup is cancelled if the policy blocks the material. A gear or tool pickup is also
 * cancelled if adding it to the player's current netherite gear count, taken from the purge
 * service, would break the limits service's cap. On join, disabled items can be stripped. The
 * click and drag handlers stop disabled netherite armor from reaching armor slots, and each block
 * sends a configured message with a fallback text and writes an audit entry.
 */
package com.belrino.nonetheriteplus.listener;

import com.belrino.nonetheriteplus.NetheriteMaterials;
import com.belrino.nonetheriteplus.audit.AuditLog;
import com.belrino.nonetheriteplus.config.ConfigService;
import com.belrino.nonetheriteplus.policy.RestrictionPolicy;
import com.belrino.nonetheriteplus.service.LimitsService;
import com.belrino.nonetheriteplus.service.PurgeService;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public final class PossessionListener implements Listener {

    private final ConfigService config;
    private final RestrictionPolicy policy;
    private final AuditLog audit;
    private final PurgeService purge;
    private final LimitsService limits;

    public PossessionListener(ConfigService config, RestrictionPolicy policy, AuditLog audit, PurgeService purge, LimitsService limits) {
        this.config = config;
        this.policy = policy;
        this.audit = audit;
        this.purge = purge;
        this.limits = limits;
    }

    /**
     * HIGH priority with ignoreCancelled means pickups already cancelled by earlier handlers are
     * skipped entirely.
     */
    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onPickup(EntityPickupItemEvent event) {
        // Only players are checked; other entities picking up items pass through untouched.
        if (!(event.getEntity() instanceof Player player)) {
            return;
        }
        ItemStack stack = event.getItem().getItemStack();
        Material type = stack.getType();
        // The policy check returns after blocking, so a policy-blocked pickup is logged as
        // PICKUP_BLOCKED and never reaches the limit check below.
        if (policy.shouldBlockPickup(type, player)) {
            event.setCancelled(true);
            player.sendMessage(config.message("messages.blocked_pickup", "&cYou cannot pick up this netherite item."));
            audit.log("PICKUP_BLOCKED", player.getName() + " item=" + type);
            return;
        }
        // Bypass players skip the limit check; the gear already held and the full stack amount go
        // to the limits service together, so a multi-item stack is judged as a whole.
        if (NetheriteMaterials.isGearOrTool(type) && !policy.hasBypass(player)) {
            int current = purge.countNetheriteGear(player);
            if (limits.wouldExceedLimit(player, current, stack.getAmount())) {
                event.setCancelled(true);
                player.sendMessage(config.message("messages.blocked_pickup", "&cYou cannot pick up this netherite item."));
                audit.log("PICKUP_LIMIT", player.getName() + " item=" + type);
            }
        }
    }

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        // Stripping is opt-in through the policy; with the switch off, joining has no effect here.
        if (!policy.stripDisabledOnJoin()) {
            return;
        }
        Player player = event.getPlayer();
        int removed = purge.stripDisabledFromPlayer(player);
        // The notice is sent only when at least one item was actually removed.
        if (removed > 0) {
            player.sendMessage(config.message("messages.stripped_on_join", "&cDisabled netherite items were removed from your inventory."));
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onInventoryClick(InventoryClickEvent event) {
        // The whole click check is gated by the policy switch, and bypass players are exempt
        // below.
        if (!policy.blockEquipDisabled()) {
            return;
        }
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        if (policy.hasBypass(player)) {
            return;
        }

        // The cursor is the stack held on the mouse, the current item is the stack in the clicked
        // slot; either may be null.
        ItemStack cursor = event.getCursor();
        ItemStack current = event.getCurrentItem();
        // In the player's own inventory view, shift-click sends armor from outside the armor slots
        // straight to its armor slot, so the clicked item is checked rather than the cursor. This
        // path always returns, so shift-clicks never reach the checks below.
        if (event.isShiftClick() && current != null && NetheriteMaterials.isNetheriteArmor(current.getType())) {
            if (event.getView().getType() == InventoryType.CRAFTING && event.getSlotType() != InventoryType.SlotType.ARMOR
                    && policy.isDisabledNetheriteItem(current.getType(), player.getWorld())) {
                event.setCancelled(true);
                player.sendMessage(config.message("messages.blocked_equip", "&cEquipping this netherite armor is disabled."));
                audit.log("EQUIP_BLOCKED", player.getName() + " item=" + current.getType());
            }
            return;
        }

        // Covers placing the held stack directly into an armor slot. There is no return here, so
        // the keyboard check below still runs and returns for mouse clicks.
        if (event.getSlotType() == InventoryType.SlotType.ARMOR && cursor != null && NetheriteMaterials.isNetheriteArmor(cursor.getType())) {
            if (policy.isDisabledNetheriteItem(cursor.getType(), player.getWorld())) {
                event.setCancelled(true);
                player.sendMessage(config.message("messages.blocked_equip", "&cEquipping this netherite armor is disabled."));
                audit.log("EQUIP_BLOCKED", player.getName() + " item=" + cursor.getType());
            }
        }

        // Number-key swap from the hotbar straight into an armor slot
        if (!event.getClick().isKeyboardClick() || event.getSlotType() != InventoryType.SlotType.ARMOR) {
            return;
        }
        // A negative value means no number key was pressed, and the guard keeps it from being used
        // as a slot index.
        int hotbar = event.getHotbarButton();
        if (hotbar < 0) {
            return;
        }
        PlayerInventory inventory = player.getInventory();
        // Hotbar buttons 0 to 8 line up with player inventory slots 0 to 8, so the button number
        // reads the stack that would be swapped in.
        ItemStack hotbarItem = inventory.getItem(hotbar);
        if (hotbarItem != null && NetheriteMaterials.isNetheriteArmor(hotbarItem.getType())
                && policy.isDisabledNetheriteItem(hotbarItem.getType(), player.getWorld())) {
            event.setCancelled(true);
            player.sendMessage(config.message("messages.blocked_equip", "&cEquipping this netherite armor is disabled."));
            audit.log("EQUIP_BLOCKED", player.getName() + " item=" + hotbarItem.getType());
        }
    }

    @EventHandler(priority = EventPriority.HIGH, ignoreCancelled = true)
    public void onInventoryDrag(InventoryDragEvent event) {
        if (!policy.blockEquipDisabled()) {
            return;
        }
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        if (policy.hasBypass(player)) {
            return;
        }

        // The old cursor is the stack being spread by the drag; only disabled netherite armor
        // needs any further checking.
        ItemStack old = event.getOldCursor();
        if (old == null || !NetheriteMaterials.isNetheriteArmor(old.getType())) {
            return;
        }
        if (!policy.isDisabledNetheriteItem(old.getType(), player.getWorld())) {
            return;
        }

        PlayerInventory inventory = player.getInventory();
        // Only raw slots below the player inventory's size are examined.
        for (int rawSlot : event.getRawSlots()) {
            if (rawSlot >= inventory.getSize()) {
                continue;
            }
            // Raw slots 5-8 are the armor slots of the player's own inventory view only
            if (rawSlot >= 5 && rawSlot <= 8 && event.getView().getType() == InventoryType.CRAFTING) {
                // One armor slot in the drag is enough to cancel the whole drag, and returning
                // keeps the message and audit entry to one per drag.
                event.setCancelled(true);
                player.sendMessage(config.message("messages.blocked_equip", "&cEquipping this netherite armor is disabled."));
                audit.log("EQUIP_BLOCKED", player.getName() + " item=" + old.getType());
                return;
            }
        }
    }
}
