// Stand-in for Fabric Loader, which Maven Central does not serve: only what this project calls.
package net.fabricmc.loader.api.metadata;

import net.fabricmc.loader.api.Version;

public interface ModMetadata {
    Version getVersion();
}
