// Stand-in for Fabric Loader, which Maven Central does not serve: only what this project calls.
package net.fabricmc.api;

@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
