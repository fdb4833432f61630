// Stand-in for Minecraft's ServerPlayerEntity under its intermediary name; Maven Central does not serve Minecraft.
package net.minecraft;

public final class class_3222 {
    private final class_2561 name;
    private final class_1661 inventory = new class_1661();

    public class_3222(String name) {
        this.name = class_2561.method_43470(name);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_2561 method_5477() {
        return name;
    }
}
