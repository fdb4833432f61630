// Stand-in for Forge, which Maven Central does not serve: only what this project calls.
package net.minecraftforge.common.loot;

import com.google.gson.JsonArray;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;

/**
 * A modifier that changes the loot only when all its conditions hold.
 */
public abstract class LootModifier implements IGlobalLootModifier {
    protected final LootItemCondition[] conditions;

    protected LootModifier(LootItemCondition[] conditions) {
        this.conditions = conditions;
    }

    /**
     * Decodes the "conditions" list. This stand-in knows no condition types, so only an empty
     * list decodes.
     */
    protected static <T extends LootModifier> RecordCodecBuilder<T, LootItemCondition[]> codecStart(RecordCodecBuilder.Instance<T> instance) {
        return new RecordCodecBuilder<>(json -> {
            JsonArray list = json.getAsJsonArray("conditions");
            if (list == null) throw new IllegalArgumentException("No key conditions in " + json);
            if (!list.isEmpty()) throw new IllegalArgumentException("Unknown loot condition: " + list.get(0));
            return new LootItemCondition[0];
        });
    }

    @Override
    public final ObjectArrayList<ItemStack> apply(LootTable table, ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        for (LootItemCondition condition : conditions) {
            if (!condition.test(context)) return generatedLoot;
        }
        return doApply(table, generatedLoot, context);
    }

    protected abstract ObjectArrayList<ItemStack> doApply(LootTable table, ObjectArrayList<ItemStack> generatedLoot, LootContext context);
}
