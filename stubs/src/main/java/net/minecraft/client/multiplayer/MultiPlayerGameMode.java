// Stand-in for Minecraft (client game mode, sending menu button clicks to the server): written from the mod's calls.
package net.minecraft.client.multiplayer;

import java.util.function.BiConsumer;

public class MultiPlayerGameMode {
    private final BiConsumer<Integer, Integer> toServer;

    public MultiPlayerGameMode(BiConsumer<Integer, Integer> toServer) { this.toServer = toServer; }

    public void handleInventoryButtonClick(int containerId, int buttonId) { toServer.accept(containerId, buttonId); }
}
