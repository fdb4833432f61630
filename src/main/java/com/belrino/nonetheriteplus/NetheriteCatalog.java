package com.belrino.nonetheriteplus;

import com.belrino.nonetheriteplus.common.NetheriteEntry;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * The Paper side of common.NetheriteCatalog: each of its extra entries answers for its own
 * material.
 */
public final class NetheriteCatalog {
    private NetheriteCatalog() { }

    /**
     * The entry's configKey, with its defaultDisabled when the key is absent; null for a material
     * that no extra entry adds.
     */
    public static Boolean getDisabledOverride(Material material, FileConfiguration config) {
        for (NetheriteEntry entry : com.belrino.nonetheriteplus.common.NetheriteCatalog.extraEntries()) {
            if (Material.matchMaterial(entry.itemId()) == material) {
                return config.getBoolean(entry.configKey(), entry.defaultDisabled());
            }
        }
        return null;
    }
}
