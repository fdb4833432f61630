// Stand-in for Forge, which Maven Central does not serve: only what this project calls.
package net.minecraftforge.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR("config");

    private static Path gameDir = Path.of(".");
    private final String relative;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    public Path get() {
        return gameDir.resolve(relative);
    }

    /**
     * Host side: the game folder that the paths lie in.
     */
    public static void setGameDir(Path dir) {
        gameDir = dir;
    }
}
