// Stand-in for the Bukkit/Paper API, which Maven Central does not serve: only what this project calls.
package org.bukkit.command;

import java.util.function.Consumer;

/**
 * The server console: it holds every permission, and what it is sent goes to its output.
 */
public class ConsoleCommandSender implements CommandSender {
    private final Consumer<String> output;

    public ConsoleCommandSender(Consumer<String> output) {
        this.output = output;
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }

    @Override
    public void sendMessage(String message) {
        output.accept(message);
    }

    @Override
    public boolean hasPermission(String permission) {
        return true;
    }
}
