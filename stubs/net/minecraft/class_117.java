// Stand-in for Minecraft's LootFunction under its intermediary name; Maven Central does not serve Minecraft.
package net.minecraft;

import java.util.function.BiFunction;

public interface class_117 extends BiFunction<class_1799, class_47, class_1799> {
    class_5339<? extends class_117> method_29321();
}
