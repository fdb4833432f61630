// Stand-in for Fabric Loader, which Maven Central does not serve: only what this project calls.
package net.fabricmc.loader.api;

public interface Version {
    String getFriendlyString();
}
