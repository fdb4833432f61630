// Stand-in for Minecraft's LootItemCondition under its official name; Maven Central does not serve Minecraft.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;

import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
}
