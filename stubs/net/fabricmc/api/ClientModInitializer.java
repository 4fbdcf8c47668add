// Stand-in for Fabric Loader's ClientModInitializer (the host that loads the mod): the `client` entrypoint.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
