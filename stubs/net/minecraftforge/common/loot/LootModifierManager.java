// Stand-in for Forge, which Maven Central does not serve: only what this project calls.
package net.minecraftforge.common.loot;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraftforge.registries.ForgeRegistries;

import standin.Host;

/**
 * The global loot modifiers switched on by data/forge/loot_modifiers/global_loot_modifiers.json:
 * each entry "ns:name" is read from data/ns/loot_modifiers/name.json and decoded by the codec
 * registered under its "type".
 */
public final class LootModifierManager {
    private static final List<IGlobalLootModifier> ACTIVE = new CopyOnWriteArrayList<>();

    private LootModifierManager() { }

    /**
     * Host side: reads the data files from the classpath, as Forge reads them from the data packs.
     */
    public static void load() throws IOException {
        ACTIVE.clear();
        for (JsonElement entry : Host.jsonResource("data/forge/loot_modifiers/global_loot_modifiers.json").getAsJsonArray("entries")) {
            String[] id = entry.getAsString().split(":", 2);
            JsonObject json = Host.jsonResource("data/" + id[0] + "/loot_modifiers/" + id[1] + ".json");
            MapCodec<? extends IGlobalLootModifier> codec =
                    ForgeRegistries.Keys.GLOBAL_LOOT_MODIFIER_SERIALIZERS.get(json.get("type").getAsString());
            if (codec == null) throw new IOException("No loot modifier type " + json.get("type") + " for " + entry);
            ACTIVE.add(codec.decode(json));
        }
    }

    public static ObjectArrayList<ItemStack> modify(LootTable table, ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier modifier : ACTIVE) loot = modifier.apply(table, loot, context);
        return loot;
    }
}
