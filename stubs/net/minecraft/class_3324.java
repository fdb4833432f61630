// Stand-in for Minecraft's PlayerManager under its intermediary name; Maven Central does not serve Minecraft.
package net.minecraft;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class class_3324 {
    private final List<class_3222> players = new CopyOnWriteArrayList<>();

    /**
     * The online players; a player joins by being added to it.
     */
    public List<class_3222> method_14571() {
        return players;
    }
}
