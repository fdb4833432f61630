// Stand-in for Fabric Loader, which Maven Central does not serve: only what this project calls.
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new HashMap<>();
    private Path configDir;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return configDir;
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    /**
     * Host side: the config folder, and the one mod that fabric.mod.json declares.
     */
    public void load(Path configDir, String modId, String version) {
        this.configDir = configDir;
        mods.clear();
        mods.put(modId, () -> () -> () -> version);
    }
}
