// Stand-in for Minecraft's LootFunctionType under its intermediary name; Maven Central does not serve Minecraft.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public record class_5339<T extends class_117>(MapCodec<T> codec) {
}
