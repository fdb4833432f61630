// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.entity;

import org.bukkit.Location;

public class Piglin extends Entity {
    public Piglin(Location location) {
        super(location);
    }
}
