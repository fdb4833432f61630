/*
 * Loot function that replaces only the netherite upgrade smithing template with
 * class_1799.field_8037, and only when a static predicate agrees. Every other stack is returned
 * unchanged. register adds TYPE under nonetheriteplus:strip_upgrade_template. The predicate
 * defaults to false, so nothing is stripped until setPredicate is called.
 */
package com.belrino.nonetheriteplus.fabric;

import com.mojang.serialization.MapCodec;

import java.util.function.BiPredicate;

import net.minecraft.class_117;
import net.minecraft.class_1799;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_47;
import net.minecraft.class_5339;
import net.minecraft.class_7923;

public final class StripUpgradeTemplateFunction implements class_117 {
    public static final MapCodec<StripUpgradeTemplateFunction> CODEC = MapCodec.unit(StripUpgradeTemplateFunction::new);
    public static final class_5339<StripUpgradeTemplateFunction> TYPE = new class_5339<>(CODEC);
    public static final StripUpgradeTemplateFunction INSTANCE = new StripUpgradeTemplateFunction();

    /**
     * volatile makes a predicate installed on one thread visible to any thread that later applies
     * loot.
     */
    private static volatile BiPredicate<String, class_47> shouldStrip = (id, ctx) -> false;

    public static void setPredicate(BiPredicate<String, class_47> predicate) {
        shouldStrip = predicate;
    }

    public static void register() {
        class_2378.method_10230(class_7923.field_41134,
                class_2960.method_60655("nonetheriteplus", "strip_upgrade_template"),
                TYPE);
    }

    @Override
    public class_1799 apply(class_1799 stack, class_47 context) {
        if (stack.method_7960()) return stack;
        String id = class_7923.field_41178.method_10221(stack.method_7909()).toString();
        // The predicate is consulted only for this exact id.
        if (!id.equals("minecraft:netherite_upgrade_smithing_template")) return stack;
        return shouldStrip.test(id, context) ? class_1799.field_8037 : stack;
    }

    @Override
    public class_5339<StripUpgradeTemplateFunction> method_29321() {
        return TYPE;
    }
}
