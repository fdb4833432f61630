/*
 * Drives the plugin end to end through PaperFixture. As these tests use it, start boots the plugin
 * with an optional extra config fragment, console runs a command and returns its messages joined
 * by newlines, and fire dispatches an event and returns it. The tests cover command output and
 * permissions, presets read back from disk, and statistics and the audit log surviving a restart.
 * They also cover the PlaceholderAPI expansion and a GUI toggle that applies at once.
 */
package com.belrino.nonetheriteplus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityPickupItemEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.event.inventory.PrepareSmithingEvent;
import org.bukkit.event.world.LootGenerateEvent;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.SmithingInventory;
import org.junit.jupiter.api.Test;

class PaperCommandsTest extends PaperFixture {

    @Test
    void enableWritesConfigAndStatisticsSurviveARestart() throws Exception {
        // null starts with the default config, which the plugin writes out on enable.
        start(null);
        assertTrue(Files.readString(file("config.yml")).contains("block_equip_disabled: false"));
        assertTrue(Files.exists(file("limits.yml")));
        // config.yml is edited on disk, so only the reload below can make template removal take
        // effect.
        Files.writeString(file("config.yml"), Files.readString(file("config.yml"))
                .replace("disable_upgrade_templates: false", "disable_upgrade_templates: true"));
        assertEquals("§aNoNetheritePlus configuration reloaded successfully!", console("nonetherite reload"));
        // A single removed template should count 1.
        fire(new LootGenerateEvent(world, null, List.of(item(Material.NETHERITE_UPGRADE_SMITHING_TEMPLATE))));
        // Stopping runs onDisable, which is what writes statistics.yml.
        server.stop();
        assertTrue(Files.readString(file("statistics.yml")).contains("total_template_removals: 1"));

        // The second start reads the saved counter back from statistics.yml.
        start(null);
        assertTrue(console("nonetherite stats").contains("Templates Removed: §f1"));
        // The whole file matches one line, so exactly one audit entry was written.
        assertTrue(Files.readString(file("audit.log")).matches("\\[\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d] TEMPLATE_REMOVED world=world count=1\\R"));
    }

    @Test
    void subcommandsAndTheirErrors() throws Exception {
        start(null);
        assertTrue(console("nonetherite").contains("§eVersion: §f1."));
        Player guest = player("Guest", world);
        // Guest is not an operator and has no admin permission.
        server.dispatch(guest, "nonetherite stats");
        assertEquals(List.of("§cYou do not have permission to use this command."), guest.getReceivedMessages());

        assertTrue(console("nonetherite statistics").startsWith("§6=== NoNetheritePlus Statistics ==="));
        assertEquals("§cUse §f/nonetherite debug <on|off>", console("nonetherite debug sometimes"));
        assertEquals("§aDebug mode enabled", console("nonetherite debug on"));
        assertEquals("§eDebug mode is currently: §fON", console("nonetherite debug"));
        // Toggling debug is written straight to config.yml.
        assertTrue(Files.readString(file("config.yml")).contains("enabled: true"));
        assertEquals("§cOnly a player can open the config GUI.", console("nonetherite gui"));

        assertEquals("§7No presets saved yet.", console("nonetherite preset list"));
        assertEquals("§cPreset 'hard' does not exist.", console("nonetherite preset load hard"));
        assertEquals("§aPreset 'hard' saved successfully!", console("nonetherite preset save hard"));
        // The preset was saved with debug on, so turning debug off here shows that loading it
        // restores the setting.
        console("nonetherite debug off");
        assertEquals("§6=== Available Presets ===\n§e- §fhard", console("nonetherite preset list"));
        assertEquals("§aPreset 'hard' loaded successfully!", console("nonetherite preset load hard"));
        assertEquals("§eDebug mode is currently: §fON", console("nonetherite debug"));
        // Read back from the file, the preset is a section; a change after saving or loading it leaves it as saved.
        console("nonetherite debug off");
        console("nonetherite reload");
        assertEquals("§aPreset 'hard' loaded successfully!", console("nonetherite preset load hard"));
        // The loaded preset is written back to config.yml, with debug.enabled true as an indented
        // section.
        assertTrue(Files.readString(file("config.yml")).matches("(?s).*\\Rdebug:\\R  enabled: true\\R.*"));
        console("nonetherite debug off");
        console("nonetherite preset load hard");
        assertEquals("§eDebug mode is currently: §fON", console("nonetherite debug"));
        assertEquals("§aPreset 'hard' deleted successfully!", console("nonetherite preset delete hard"));
        assertEquals("§cPreset 'hard' does not exist.", console("nonetherite preset delete hard"));
        // The bare "preset" makes onCommand return false, so the server replies with the usage
        // text.
        assertTrue(console("nonetherite preset").startsWith("/nonetherite ["));
    }

    @Test
    void placeholdersThroughPlaceholderApi() throws Exception {
        start("disable_netherite_sword: true\n");
        Player op = player("Op", world);
        fire(new PrepareSmithingEvent(op.openInventory(new SmithingInventory()), item(Material.NETHERITE_SWORD)));
        // The blocked smithing of the sword counts one blocked craft. An unknown placeholder is
        // left as typed.
        assertEquals("1.0.0|1|true|false|true|%nonetherite_unknown%", PlaceholderAPI.setPlaceholders(op,
                "%nonetherite_version%|%nonetherite_blocked_crafts%|%nonetherite_disabled_sword%|"
                        + "%nonetherite_disabled_netherite_hoe%|%nonetherite_disabled_netherite_boots%|%nonetherite_unknown%"));
    }

    @Test
    void guiClickFlipsSavesAndAppliesAtOnceAndDragsAreCancelled() throws Exception {
        start(null);
        Player op = player("Op", world);
        op.setOp(true);
        server.dispatch(op, "nonetherite gui");
        InventoryView view = op.getOpenInventory();
        // Slot 48 of the GUI holds the Block Pickup toggle.
        assertEquals(Material.HOPPER, view.getTopInventory().getItem(48).getType());

        // The click is cancelled so that no item can be taken out of the GUI, yet the setting
        // still flips.
        InventoryClickEvent click = fire(new InventoryClickEvent(view, InventoryType.SlotType.CONTAINER, 48, ClickType.LEFT, -1));
        assertTrue(click.isCancelled());
        assertEquals("§aToggled §fBlock Pickup §ato §ftrue", op.getReceivedMessages().get(0));
        assertTrue(Files.readString(file("config.yml")).contains("block_pickup: true"));
        Player other = player("Other", world);
        // A different player is already refused a netherite pickup, with no reload.
        assertTrue(fire(new EntityPickupItemEvent(other, world.dropItemNaturally(other.getLocation(), item(Material.NETHERITE_SCRAP)))).isCancelled());

        // Drags across the GUI are cancelled, whatever the item.
        assertTrue(fire(new InventoryDragEvent(view, item(Material.DIAMOND), Set.of(3, 4))).isCancelled());
    }
}
