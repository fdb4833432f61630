// Stand-in for Fabric Loader, which Maven Central does not serve: only what this project calls.
package net.fabricmc.loader.api;

import net.fabricmc.loader.api.metadata.ModMetadata;

public interface ModContainer {
    ModMetadata getMetadata();
}
