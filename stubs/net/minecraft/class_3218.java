// Stand-in for Minecraft's ServerWorld under its intermediary name; Maven Central does not serve Minecraft.
package net.minecraft;

public final class class_3218 {
    private final class_5321 key;

    public class_3218(class_5321 key) {
        this.key = key;
    }

    public class_5321 method_27983() {
        return key;
    }
}
