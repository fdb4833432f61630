/*
 * Removes netherite upgrade smithing templates from generated loot when a swappable static
 * predicate agrees. doApply filters the generated list in place: it resolves each item's registry
 * id and asks shouldStrip only about that template.
 */
package com.belrino.nonetheriteplus.forge;

import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.util.function.BiPredicate;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraftforge.common.loot.IGlobalLootModifier;
import net.minecraftforge.common.loot.LootModifier;

public class StripUpgradeTemplateModifier extends LootModifier {

    // Decides whether a generated upgrade template is removed; strips nothing until replaced.
    public static volatile BiPredicate<String, LootContext> shouldStrip = (id, ctx) -> false;

    /**
     * Decodes only the loot conditions shared by all loot modifiers, so the modifier has no other
     * settings.
     */
    public static final MapCodec<StripUpgradeTemplateModifier> CODEC = RecordCodecBuilder.mapCodec(inst ->
            codecStart(inst).apply(inst, StripUpgradeTemplateModifier::new));

    public StripUpgradeTemplateModifier(LootItemCondition[] conditions) {
        super(conditions);
    }

    @Override
    protected ObjectArrayList<ItemStack> doApply(LootTable table, ObjectArrayList<ItemStack> generatedLoot, LootContext context) {
        // removeIf edits the list that is returned, and surviving stacks keep their order.
        generatedLoot.removeIf(stack -> {
            // Empty stacks are kept without a registry lookup.
            if (stack.isEmpty()) return false;
            String id = BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
            // The id check runs first, so a diamond returns false without calling the predicate.
            return id.equals("minecraft:netherite_upgrade_smithing_template") && shouldStrip.test(id, context);
        });
        return generatedLoot;
    }

    @Override
    public MapCodec<? extends IGlobalLootModifier> codec() {
        return CODEC;
    }
}
