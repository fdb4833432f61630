/*
 * Checks enforcement by firing Bukkit events at a plugin started with a config fragment that
 * switches one family of rules on. Each test then reads back the cancelled flag, the trimmed drop,
 * loot or outcome list, or the changed inventory. Together they cover acquisition, loot, pickups
 * under policy and the carry limit, stripping on join, equip blocking through every inventory
 * path, and the scheduled purge with its preset switch-off.
 */
package com.belrino.nonetheriteplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Set;

import net.kyori.adventure.text.Component;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Piglin;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockDropItemEvent;
import org.bukkit.event.entity.EntityDropItemEvent;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.entity.PiglinBarterEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.FurnaceSmeltEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType.SlotType;
import org.bukkit.event.inventory.PrepareItemCraftEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.jupiter.api.Test;

class PaperEnforcementTest extends PaperFixture {

    @Test
    void acquisitionIsBlockedWhereTheWorldSettingIsOn() throws Exception {
        // Turns on the debris, craft and barter blocks together, so one test covers all three
        // acquisition routes.
        start("enforcement:\n  block_ancient_debris: true\n  block_scrap_and_ingot_craft: true\n  block_piglin_barter: true\n");
        Player miner = player("Miner", world);
        Block debris = new Block(Material.ANCIENT_DEBRIS, world);
        // Breaking ancient debris keeps the block break but yields no drops.
        assertFalse(fire(new BlockBreakEvent(debris, miner)).isDropItems());
        BlockDropItemEvent drops = fire(new BlockDropItemEvent(miner, List.of(
                world.dropItemNaturally(miner.getLocation(), item(Material.ANCIENT_DEBRIS)),
                world.dropItemNaturally(miner.getLocation(), item(Material.GOLD_INGOT)))));
        assertEquals(Material.GOLD_INGOT, drops.getItems().get(0).getItemStack().getType());
        // Only the debris entry is removed from the drop list; the gold ingot stays.
        assertEquals(1, drops.getItems().size());

        InventoryView table = miner.openInventory(new CraftingInventory(10));
        PrepareItemCraftEvent craft = fire(new PrepareItemCraftEvent(table, () -> item(Material.NETHERITE_BLOCK)));
        // Crafting a netherite block leaves the result slot empty.
        assertNull(craft.getInventory().getItem(0));
        // Smelting scrap is cancelled outright.
        assertTrue(fire(new FurnaceSmeltEvent(new Block(Material.HOPPER, world), item(Material.NETHERITE_SCRAP))).isCancelled());

        Piglin piglin = new Piglin(new Location(world, 0, 64, 0));
        PiglinBarterEvent barter = fire(new PiglinBarterEvent(piglin, List.of(item(Material.NETHERITE_SCRAP), item(Material.GOLD_INGOT))));
        // The netherite scrap is filtered out of the barter outcome, and the gold stays.
        assertEquals(List.of(Material.GOLD_INGOT), barter.getOutcome().stream().map(ItemStack::getType).toList());
        // An item a piglin drops is cancelled when it is netherite.
        assertTrue(fire(new EntityDropItemEvent(piglin, world.dropItemNaturally(piglin.getLocation(), item(Material.NETHERITE_INGOT)))).isCancelled());
    }

    @Test
    void upgradeTemplatesLeaveGeneratedLoot() throws Exception {
        start("disable_upgrade_templates: true\n");
        LootGenerateEvent loot = fire(new LootGenerateEvent(world, null, List.of(
                item(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE), item(Material.DIAMOND), item(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE))));
        // Both templates go and the diamond stays, so the loot is filtered item by item.
        assertEquals(List.of(Material.DIAMOND), loot.getLoot().stream().map(ItemStack::getType).toList());
        // Each removed template counts, giving 2.
        assertTrue(console("nonetherite stats").contains("Templates Removed: §f2"));
    }

    @Test
    void pickupsBlockedByPolicyAndByTheCarryLimit() throws Exception {
        // block_pickup is on, and the carry limit allows one netherite item.
        start("enforcement:\n  block_pickup: true\nlimits:\n  enabled: true\n  max_netherite_items: 1\n");
        Player player = player("Picker", world);
        EntityPickupItemEvent scrap = fire(new EntityPickupItemEvent(player, world.dropItemNaturally(player.getLocation(), item(Material.NETHERITE_SCRAP))));
        assertTrue(scrap.isCancelled());
        // The refused pickup also sends the player a message.
        assertEquals("§cYou cannot pick up this netherite item.", player.getReceivedMessages().get(0));
        // With nothing held, the sword pickup is not cancelled.
        assertFalse(fire(new EntityPickupItemEvent(player, world.dropItemNaturally(player.getLocation(), item(Material.NETHERITE_SWORD)))).isCancelled());
        player.getInventory().setItem(0, item(Material.NETHERITE_SWORD));
        // With one netherite item already held, the axe pickup is refused at the limit of 1.
        assertTrue(fire(new EntityPickupItemEvent(player, world.dropItemNaturally(player.getLocation(), item(Material.NETHERITE_AXE)))).isCancelled());
    }

    @Test
    void joinStripsDisabledGearConvertingItToDiamond() throws Exception {
        // Stripping on join is on, with conversion to diamond.
        start("enforcement:\n  strip_disabled_on_join: true\n  convert_on_strip: true\n");
        Player player = new Player("Returning", new Location(world, 0, 64, 0));
        ItemStack helmet = item(Material.NETHERITE_HELMET);
        ItemMeta meta = helmet.getItemMeta();
        meta.displayName(Component.text("Crown"));
        helmet.setItemMeta(meta);
        // Slot 39 is the helmet slot; the helmet carries a custom name to check that item meta
        // survives conversion.
        player.getInventory().setItem(39, helmet);
        player.getInventory().setItem(1, item(Material.NETHERITE_SWORD));
        fire(new PlayerJoinEvent(player));
        ItemStack converted = player.getInventory().getItem(39);
        assertEquals(Material.DIAMOND_HELMET, converted.getType());
        // The conversion keeps the display name.
        assertEquals(Component.text("Crown"), converted.getItemMeta().displayName());
        // The sword in slot 1 is left as it was.
        assertEquals(Material.NETHERITE_SWORD, player.getInventory().getItem(1).getType());
        assertEquals("§cDisabled netherite items were removed from your inventory.", player.getReceivedMessages().get(0));
    }

    @Test
    void equippingDisabledArmorIsBlockedEveryWay() throws Exception {
        start("enforcement:\n  block_equip_disabled: true\n");
        Player player = player("Wearer", world);
        InventoryView own = player.getOpenInventory();
        player.getInventory().setItem(12, item(Material.NETHERITE_LEGGINGS));
        // Shift-clicking leggings from slot 12 is cancelled; slot 13 is empty, so its click goes
        // through.
        assertTrue(fire(new InventoryClickEvent(own, SlotType.CONTAINER, 12, ClickType.SHIFT_LEFT, -1)).isCancelled());
        assertFalse(fire(new InventoryClickEvent(own, SlotType.CONTAINER, 13, ClickType.SHIFT_LEFT, -1)).isCancelled());

        own.setCursor(item(Material.NETHERITE_BOOTS));
        // Placing boots from the cursor into an armor slot is cancelled.
        assertTrue(fire(new InventoryClickEvent(own, SlotType.ARMOR, 8, ClickType.LEFT, -1)).isCancelled());
        // Raw slot 5 is the helmet slot of the player's own view. A drag that touches it is
        // cancelled, and one over slots 20 and 21 alone is not.
        assertTrue(fire(new InventoryDragEvent(own, item(Material.NETHERITE_HELMET), Set.of(5, 20))).isCancelled());
        assertFalse(fire(new InventoryDragEvent(own, item(Material.NETHERITE_HELMET), Set.of(20, 21))).isCancelled());

        own.setCursor(null);
        player.getInventory().setItem(3, item(Material.NETHERITE_CHESTPLATE));
        // Number key 3 would swap the chestplate from hotbar slot 3 into armor slot 6, so it is
        // cancelled; hotbar slot 4 is empty.
        assertTrue(fire(new InventoryClickEvent(own, SlotType.ARMOR, 6, ClickType.NUMBER_KEY, 3)).isCancelled());
        assertFalse(fire(new InventoryClickEvent(own, SlotType.ARMOR, 6, ClickType.NUMBER_KEY, 4)).isCancelled());

        player.getInventory().setItem(39, item(Material.NETHERITE_HELMET));
        // Shift-clicking the worn helmet takes it off, which is allowed.
        assertFalse(fire(new InventoryClickEvent(own, SlotType.ARMOR, 5, ClickType.SHIFT_LEFT, -1)).isCancelled());
        InventoryView chest = player.openInventory(new Inventory(27, Component.text("Chest")));
        chest.getTopInventory().setItem(0, item(Material.NETHERITE_BOOTS));
        // Shift-clicking boots out of a chest's top inventory is not cancelled.
        assertFalse(fire(new InventoryClickEvent(chest, SlotType.CONTAINER, 0, ClickType.SHIFT_LEFT, -1)).isCancelled());
        // One message for each of the four cancelled attempts above.
        assertEquals(4, player.getReceivedMessages().size());
    }

    @Test
    void periodicPurgeRunsOnTheSchedulerAfterItsInterval() throws Exception {
        // An interval of 2 seconds is 40 ticks. The preset "calm" turns the purge off.
        start("periodic_purge:\n  enabled: true\n  interval_seconds: 2\npresets:\n  calm:\n    periodic_purge:\n      enabled: false\n");
        Player player = player("Holder", world);
        player.getInventory().setItem(0, new ItemStack(Material.NETHERITE_INGOT, 3));
        player.getInventory().setItem(38, item(Material.NETHERITE_CHESTPLATE));
        player.getInventory().setItemInOffHand(item(Material.NETHERITE_SHOVEL));
        player.getInventory().setItem(1, item(Material.DIAMOND));
        // After 39 ticks nothing has run; the 40th tick triggers the purge.
        for (int i = 0; i < 39; i++) server.tick();
        assertNotNull(player.getInventory().getItem(0));
        server.tick();
        assertNull(player.getInventory().getItem(0));
        // The worn chestplate and the off-hand shovel turn into diamond gear, and the plain
        // diamond is untouched.
        assertEquals(Material.DIAMOND_CHESTPLATE, player.getInventory().getItem(38).getType());
        assertEquals(Material.DIAMOND_SHOVEL, player.getInventory().getItemInOffHand().getType());
        assertEquals(Material.DIAMOND, player.getInventory().getItem(1).getType());
        // Purge counts are per item: 3 ingots plus the chestplate plus the shovel make 5.
        assertTrue(console("nonetherite stats").contains("Items Purged: §f5"));

        // Loading the preset restarts the timer with the purge off, so 40 more ticks leave the new
        // ingot in place.
        console("nonetherite preset load calm");
        player.getInventory().setItem(0, item(Material.NETHERITE_INGOT));
        for (int i = 0; i < 40; i++) server.tick();
        assertNotNull(player.getInventory().getItem(0));
    }
}
