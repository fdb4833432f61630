// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.command;

@FunctionalInterface
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
