package com.belrino.nonetheriteplus.common;

import java.util.List;

/**
 * Extension point for additional netherite items.
 */
public final class NetheriteCatalog {
    private NetheriteCatalog() {}

    /**
     * Returns no entries. Anything added here is appended after BASE by NetheriteEntries.all().
     */
    public static List<NetheriteEntry> extraEntries() {
        return List.of();
    }
}
