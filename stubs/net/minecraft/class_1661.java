// Stand-in for Minecraft's PlayerInventory under its intermediary name; Maven Central does not serve Minecraft.
package net.minecraft;

import java.util.Arrays;
import java.util.List;

public final class class_1661 {
    public final List<class_1799> field_7547 = slots(36);
    public final List<class_1799> field_7548 = slots(4);
    public final List<class_1799> field_7544 = slots(1);

    private static List<class_1799> slots(int size) {
        class_1799[] slots = new class_1799[size];
        Arrays.fill(slots, class_1799.field_8037);
        return Arrays.asList(slots);
    }
}
