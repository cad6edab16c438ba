// Stand-in for Fabric Loader (the "client" entrypoint): written from the mod's calls.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
