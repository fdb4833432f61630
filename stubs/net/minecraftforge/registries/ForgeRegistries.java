// Stand-in for Forge, which Maven Central does not serve: only what this project calls.
package net.minecraftforge.registries;

import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraftforge.common.loot.IGlobalLootModifier;

public final class ForgeRegistries {
    private ForgeRegistries() { }

    /**
     * In this stand-in a registry's key is the registry itself: its entries by "namespace:path".
     */
    public static final class Keys {
        private Keys() { }

        public static final Map<String, MapCodec<? extends IGlobalLootModifier>> GLOBAL_LOOT_MODIFIER_SERIALIZERS = new ConcurrentHashMap<>();
    }
}
