// Stand-in for Mojang's brigadier, which Maven Central does not serve: only what this project calls.
package com.mojang.brigadier.arguments;

/**
 * Turns one word of the typed line into the argument's value.
 */
public interface ArgumentType<T> {
    T parse(String word);
}
