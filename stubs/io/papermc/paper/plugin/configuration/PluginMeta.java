// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package io.papermc.paper.plugin.configuration;

import java.util.List;

/**
 * What plugin.yml says of the plugin.
 */
public record PluginMeta(String getName, String getVersion, List<String> getAuthors) {
}
