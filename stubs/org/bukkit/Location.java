// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit;

public record Location(World getWorld, double x, double y, double z) {
}
