// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.inventory;

@FunctionalInterface
public interface Recipe {
    ItemStack getResult();
}
