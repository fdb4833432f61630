/*
 * Shows a six-row chest menu in which each icon flips one boolean config path and applies the
 * change at once. The constructor fills bindings, slot to ToggleBinding, once. open draws one item
 * per binding. onClick maps the clicked raw slot back to its binding, flips and saves the value,
 * triggers the plugin's runtime reload and redraws that one slot. The menu is recognised only by
 * its plain-text title, and every click or drag in a view with that title is cancelled so no items
 * move.
 */
package com.belrino.nonetheriteplus.gui;

import com.belrino.nonetheriteplus.NetheriteMaterials;
import com.belrino.nonetheriteplus.NoNetheritePlus;
import com.belrino.nonetheriteplus.config.ConfigService;
import com.belrino.nonetheriteplus.policy.RestrictionPolicy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public final class ConfigGui implements Listener {
    private static final String TITLE = "NoNetheritePlus Config";
    private final NoNetheritePlus plugin;
    private final ConfigService config;
    private final RestrictionPolicy policy;
    /**
     * Maps a slot index in the top inventory to the setting shown there; it is not changed after
     * construction.
     */
    private final Map<Integer, ToggleBinding> bindings = new HashMap<>();

    public ConfigGui(NoNetheritePlus plugin, ConfigService config, RestrictionPolicy policy) {
        this.plugin = plugin;
        this.config = config;
        this.policy = policy;
        buildBindings();
    }

    public void open(Player player) {
        // 54 slots, so raw slots 0 to 53 are the menu and the bindings at 45 to 53 fill its bottom
        // row.
        Inventory inventory = Bukkit.createInventory(player, 54, Component.text(TITLE));
        for (Map.Entry<Integer, ToggleBinding> entry : bindings.entrySet()) {
            inventory.setItem(entry.getKey(), createToggleItem(entry.getValue()));
        }
        player.openInventory(inventory);
    }

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getWhoClicked() instanceof Player player)) {
            return;
        }
        // Compared as plain text so colour or styling in the title does not stop the match. Any
        // other inventory with the same title is treated as this menu too.
        String title = plainTitle(event.getView().title());
        if (!TITLE.equals(title)) {
            return;
        }
        // Cancelled before the slot lookup, so clicks on empty slots or in the player's own
        // inventory also move nothing.
        event.setCancelled(true);
        // Raw slots from 54 up belong to the player's inventory and have no binding.
        ToggleBinding binding = bindings.get(event.getRawSlot());
        if (binding == null) {
            return;
        }
        // Reads with the binding's default, so a path missing from the file flips from that
        // default. For example, a missing key with default false is written as true.
        boolean current = config.getBoolean(binding.configKey(), binding.defaultValue());
        config.set(binding.configKey(), !current);
        config.save();
        plugin.applyRuntimeReload(false);
        // Redrawn after the save so the icon shows the value just stored.
        event.getInventory().setItem(event.getRawSlot(), createToggleItem(binding));
        player.sendMessage("§aToggled §f" + binding.label() + " §ato §f" + !current);
    }

    @EventHandler
    public void onDrag(InventoryDragEvent event) {
        if (TITLE.equals(plainTitle(event.getView().title()))) {
            event.setCancelled(true);
        }
    }

    private static String plainTitle(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }

    private ItemStack createToggleItem(ToggleBinding binding) {
        boolean enabled = config.getBoolean(binding.configKey(), binding.defaultValue());
        ItemStack item = new ItemStack(binding.icon());
        ItemMeta meta = item.getItemMeta();
        if (meta != null) {
            // Red means the restriction is on, and green means it is off.
            meta.displayName(Component.text(binding.label(), enabled ? NamedTextColor.RED : NamedTextColor.GREEN));
            List<Component> lore = new ArrayList<>();
            lore.add(Component.text("Path: " + binding.configKey(), NamedTextColor.GRAY));
            lore.add(Component.text("Currently: " + (enabled ? "ON (restricted)" : "OFF"), NamedTextColor.YELLOW));
            lore.add(Component.text("Click to toggle", NamedTextColor.DARK_GRAY));
            meta.lore(lore);
            item.setItemMeta(meta);
        }
        return item;
    }

    private void buildBindings() {
        // Gear and tool toggles take consecutive slots from 0, in the order gearAndTools returns
        // them.
        int slot = 0;
        for (Material material : NetheriteMaterials.gearAndTools()) {
            // For example, NETHERITE_SWORD gives the key disable_netherite_sword and the label
            // SWORD.
            String key = "disable_" + material.name().toLowerCase();
            // The default is the policy's answer at construction time and is not refreshed later.
            boolean defaultValue = policy.isDisabledNetheriteItem(material);
            bindings.put(slot++, new ToggleBinding(key, material.name().replace("NETHERITE_", ""), material, defaultValue));
        }
        // Fixed bottom-row toggles for the acquisition and enforcement settings, all defaulting to
        // off.
        bindings.put(45, new ToggleBinding("enforcement.block_ancient_debris", "Block Ancient Debris", Material.ANCIENT_DEBRIS, false));
        bindings.put(46, new ToggleBinding("enforcement.block_scrap_and_ingot_craft", "Block Scrap/Ingot Craft", Material.NETHERITE_SCRAP, false));
        bindings.put(47, new ToggleBinding("enforcement.block_piglin_barter", "Block Piglin Barter", Material.GOLD_INGOT, false));
        bindings.put(48, new ToggleBinding("enforcement.block_pickup", "Block Pickup", Material.HOPPER, false));
        bindings.put(49, new ToggleBinding("enforcement.strip_disabled_on_join", "Strip on Join", Material.BARRIER, false));
        bindings.put(50, new ToggleBinding("enforcement.block_equip_disabled", "Block Equip", Material.SHIELD, false));
        bindings.put(51, new ToggleBinding("enforcement.convert_on_strip", "Convert on Strip", Material.DIAMOND, false));
        bindings.put(52, new ToggleBinding("disable_netherite_trims", "Disable Trims", Material.COAST_ARMOR_TRIM_SMITHING_TEMPLATE, false));
        bindings.put(53, new ToggleBinding("disable_upgrade_templates", "Disable Templates", Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE, false));
    }

    /**
     * configKey is the path toggled, label the shown name, icon the item material, and
     * defaultValue the value assumed when the path is unset.
     */
    private record ToggleBinding(String configKey, String label, Material icon, boolean defaultValue) {
    }
}
