// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.block;

import org.bukkit.Material;
import org.bukkit.World;

public record Block(Material getType, World getWorld) {
}
