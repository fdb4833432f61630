// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.event.inventory;

import org.bukkit.event.Event;
import org.bukkit.inventory.CraftingInventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.Recipe;

/**
 * A crafting grid matched a recipe (or none); its result slot already holds the result.
 */
public class PrepareItemCraftEvent extends Event {
    private final InventoryView view;
    private final Recipe recipe;

    public PrepareItemCraftEvent(InventoryView view, Recipe recipe) {
        this.view = view;
        this.recipe = recipe;
        if (recipe != null) getInventory().setResult(recipe.getResult());
    }

    public InventoryView getView() {
        return view;
    }

    public CraftingInventory getInventory() {
        return (CraftingInventory) view.getTopInventory();
    }

    public Recipe getRecipe() {
        return recipe;
    }
}
