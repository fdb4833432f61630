// Stand-in for Minecraft's LootTable under its official name; Maven Central does not serve Minecraft.
package net.minecraft.world.level.storage.loot;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.loot.LootModifierManager;

/**
 * A table that yields its stacks; Forge's global loot modifiers then act on the generated list.
 */
public class LootTable {
    private final List<ItemStack> stacks;

    public LootTable(List<ItemStack> stacks) {
        this.stacks = List.copyOf(stacks);
    }

    public ObjectArrayList<ItemStack> getRandomItems(LootContext context) {
        return LootModifierManager.modify(this, new ObjectArrayList<>(stacks), context);
    }
}
