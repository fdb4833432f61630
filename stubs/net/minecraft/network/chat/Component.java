// Stand-in for Minecraft's Component under its official name; Maven Central does not serve Minecraft.
package net.minecraft.network.chat;

@FunctionalInterface
public interface Component {
    String getString();

    static Component literal(String text) {
        return () -> text;
    }
}
