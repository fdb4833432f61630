// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
