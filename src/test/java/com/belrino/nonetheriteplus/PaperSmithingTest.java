/*
 * Fires PrepareSmithingEvent at the running plugin and checks what it leaves behind: the result
 * slot, the player's inventory after any refund, lines in audit.log and the console stats. Each
 * test starts from its own config. The cases cover the default block with a refund, the carry
 * limit from limits.yml with refunds off, trims, the bypass permission, per-world overrides and
 * the one-time move of limits out of config.yml.
 */
package com.belrino.nonetheriteplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.Arrays;
import java.util.Objects;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.SmithingInventory;
import org.junit.jupiter.api.Test;

class PaperSmithingTest extends PaperFixture {

    /**
     * A new table per call keeps inputs from earlier calls out. The mineral slot holds two ingots,
     * which is why a refund expects exactly two back.
     */
    private PrepareSmithingEvent smith(Player player, Material template, Material base, Material result) {
        SmithingInventory table = new SmithingInventory();
        table.setInputTemplate(item(template));
        table.setInputEquipment(item(base));
        table.setInputMineral(new ItemStack(Material.NETHERITE_INGOT, 2));
        return fire(new PrepareSmithingEvent(player.openInventory(table), item(result)));
    }

    /**
     * Sums amounts over non-empty slots, so a refund reads the same whichever slots it landed in.
     */
    private static long held(Player player, Material type) {
        return Arrays.stream(player.getInventory().getContents()).filter(Objects::nonNull)
                .filter(stack -> stack.getType() == type).mapToInt(ItemStack::getAmount).sum();
    }

    /**
     * The bundled config blocks helmet upgrades. The result is cleared, and the helmet, ingots and
     * template move to the inventory, leaving the table's equipment slot empty. The block shows up
     * as the first chat message, an audit line and a stats count of 1.
     */
    @Test
    void disabledUpgradeLosesItsResultIsCountedAuditedAndRefunded() throws Exception {
        start(null);
        Player player = player("Smith", world);
        PrepareSmithingEvent event = smith(player, Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE, Material.DIAMOND_HELMET, Material.NETHERITE_HELMET);
        assertNull(event.getResult());
        assertEquals(1, held(player, Material.DIAMOND_HELMET));
        assertEquals(2, held(player, Material.NETHERITE_INGOT));
        assertEquals(1, held(player, Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE));
        assertNull(((SmithingInventory) event.getInventory()).getInputEquipment());
        assertEquals("§aYour netherite upgrade materials were refunded.", player.getReceivedMessages().get(0));
        assertTrue(Files.readString(file("audit.log")).contains("CRAFT_BLOCKED Smith item=NETHERITE_HELMET"));
        assertTrue(console("nonetherite stats").contains("minecraft:netherite_helmet: §f1"));
    }

    /**
     * limits.yml is written before start so it is read at startup. With a limit of 1, the first
     * upgrade passes while the player holds no netherite. Once a pickaxe sits in slot 0 the axe
     * would be a second item and is blocked, and with refunds off the base item stays in the
     * table.
     */
    @Test
    void upgradeOverTheCarryLimitIsBlockedWithoutRefundWhenRefundsAreOff() throws Exception {
        Files.createDirectories(file("limits.yml").getParent());
        Files.writeString(file("limits.yml"), "limits:\n  enabled: true\n  max_netherite_items: 1\n");
        start("refund_materials: false\n");
        Player player = player("Hoarder", world);
        assertNotNull(smith(player, Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE, Material.DIAMOND_AXE, Material.NETHERITE_AXE).getResult());
        player.getInventory().setItem(0, item(Material.NETHERITE_PICKAXE));
        PrepareSmithingEvent event = smith(player, Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE, Material.DIAMOND_AXE, Material.NETHERITE_AXE);
        assertNull(event.getResult());
        assertNotNull(((SmithingInventory) event.getInventory()).getInputEquipment());
        assertTrue(Files.readString(file("audit.log")).contains("item=NETHERITE_AXE reason=limit"));
    }

    /**
     * A blocked trim is audited as TRIM_BLOCKED but leaves Total Blocked Crafts at 0, so trims are
     * counted apart from upgrades. The admin with nonetherite.bypass still gets the boots result.
     */
    @Test
    void trimsFollowTheirOwnSettingAndBypassIsUntouched() throws Exception {
        start("disable_netherite_trims: true\n");
        Player player = player("Trimmer", world);
        PrepareSmithingEvent trim = smith(player, Material.COAST_ARMOR_TRIM_SMITHING_TEMPLATE, Material.NETHERITE_CHESTPLATE, Material.NETHERITE_CHESTPLATE);
        assertNull(trim.getResult());
        assertEquals(0, held(player, Material.NETHERITE_CHESTPLATE));
        assertTrue(Files.readString(file("audit.log")).contains("TRIM_BLOCKED Trimmer item=NETHERITE_CHESTPLATE"));
        assertTrue(console("nonetherite stats").contains("Total Blocked Crafts: §f0"));

        Player admin = player("Admin", world);
        admin.setPermission("nonetherite.bypass", true);
        assertNotNull(smith(admin, Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE, Material.DIAMOND_BOOTS, Material.NETHERITE_BOOTS).getResult());
    }

    /**
     * Overrides are keyed by world name: world_nether disables the sword and re-enables boots,
     * while the overworld keeps the sword.
     */
    @Test
    void worldOverrideDisablesAnItemInThatWorldOnly() throws Exception {
        start("worlds:\n  world_nether:\n    disable_netherite_sword: true\n    disable_netherite_boots: false\n");
        World nether = new World("world_nether");
        assertNull(smith(player("A", nether), Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE, Material.DIAMOND_SWORD, Material.NETHERITE_SWORD).getResult());
        assertNotNull(smith(player("B", world), Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE, Material.DIAMOND_SWORD, Material.NETHERITE_SWORD).getResult());
        assertNotNull(smith(player("C", nether), Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE, Material.DIAMOND_BOOTS, Material.NETHERITE_BOOTS).getResult());
    }

    /**
     * The limits section in config.yml is copied to limits.yml at start. A reload must leave the
     * edited limits.yml as written, so the copy is not repeated.
     */
    @Test
    void limitsInConfigMoveToLimitsYmlOnce() throws Exception {
        start("limits:\n  enabled: true\n  max_netherite_items: 3\n");
        String limits = Files.readString(file("limits.yml"));
        assertTrue(limits.contains("enabled: true") && limits.contains("max_netherite_items: 3"), limits);
        Files.writeString(file("limits.yml"), "limits:\n  enabled: false\n");
        console("nonetherite reload");
        assertEquals("limits:\n  enabled: false\n", Files.readString(file("limits.yml")));
    }
}
