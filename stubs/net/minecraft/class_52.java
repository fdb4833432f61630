// Stand-in for Minecraft's LootTable under its intermediary name; Maven Central does not serve Minecraft.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * A table that yields its stacks, each run through the table's functions; a stack that a function
 * empties is dropped.
 */
public final class class_52 {
    private final List<class_1799> stacks;
    private final List<class_117> functions;

    private class_52(List<class_1799> stacks, List<class_117> functions) {
        this.stacks = List.copyOf(stacks);
        this.functions = List.copyOf(functions);
    }

    public List<class_1799> generateLoot(class_47 context) {
        List<class_1799> loot = new ArrayList<>();
        for (class_1799 stack : stacks) {
            for (class_117 function : functions) stack = function.apply(stack, context);
            if (!stack.method_7960()) loot.add(stack);
        }
        return loot;
    }

    public static final class class_53 {
        private final List<class_1799> stacks = new ArrayList<>();
        private final List<class_117> functions = new ArrayList<>();

        public class_53 add(class_1799 stack) {
            stacks.add(stack);
            return this;
        }

        public class_53 apply(class_117 function) {
            functions.add(function);
            return this;
        }

        public class_52 method_338() {
            return new class_52(stacks, functions);
        }
    }
}
