package com.belrino.nonetheriteplus.service;

import com.belrino.nonetheriteplus.config.ConfigService;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Hands items back to a player: into the inventory, and at the player's feet what does not fit.
 */
public final class ItemRefundService {
    private final ConfigService config;

    public ItemRefundService(ConfigService config) {
        this.config = config;
    }

    public void giveOrDrop(Player player, ItemStack item) {
        for (ItemStack leftover : player.getInventory().addItem(item).values()) {
            player.getWorld().dropItemNaturally(player.getLocation(), leftover);
        }
    }

    public String refundMessage() {
        return config.message("messages.refunded", "&aYour netherite upgrade materials were refunded.");
    }
}
