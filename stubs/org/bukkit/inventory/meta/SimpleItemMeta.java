// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
// The stand-in server's one implementation of ItemMeta, the part that a server itself supplies.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.kyori.adventure.text.Component;

import org.bukkit.enchantments.Enchantment;

public class SimpleItemMeta implements Damageable {
    private Component displayName;
    private List<Component> lore = List.of();
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private int damage;

    @Override
    public boolean hasDisplayName() {
        return displayName != null;
    }

    @Override
    public Component displayName() {
        return displayName;
    }

    @Override
    public void displayName(Component name) {
        displayName = name;
    }

    @Override
    public void lore(List<Component> lines) {
        // Null throws; Paper treats null as no lore.
        lore = List.copyOf(lines);
    }

    @Override
    public boolean hasEnchants() {
        return !enchants.isEmpty();
    }

    @Override
    public Map<Enchantment, Integer> getEnchants() {
        return Map.copyOf(enchants);
    }

    @Override
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        // Stores any level, ignoring the flag, and gives false on re-adding at a new level; Paper
        // checks range and reports changes.
        return enchants.put(enchantment, level) == null;
    }

    @Override
    public int getDamage() {
        return damage;
    }

    @Override
    public void setDamage(int damage) {
        this.damage = damage;
    }

    @Override
    public SimpleItemMeta clone() {
        try {
            SimpleItemMeta copy = (SimpleItemMeta) super.clone();
            copy.enchants = new LinkedHashMap<>(enchants);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
