// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit;

public interface OfflinePlayer {
    String getName();
}
