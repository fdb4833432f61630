// Stand-in for Mojang's brigadier, which Maven Central does not serve: only what this project calls.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
