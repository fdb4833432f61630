// Stand-in for Minecraft's CommandSourceStack under its official name; Maven Central does not serve Minecraft.
package net.minecraft.commands;

import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

/**
 * Who runs a command: a permission level, and where its feedback and errors go.
 */
public class CommandSourceStack {
    private final int level;
    private final Consumer<String> output;

    public CommandSourceStack(int level, Consumer<String> output) {
        this.level = level;
        this.output = output;
    }

    public boolean hasPermission(int level) {
        return this.level >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        output.accept(message.get().getString());
    }

    public void sendFailure(Component message) {
        output.accept(message.getString());
    }
}
