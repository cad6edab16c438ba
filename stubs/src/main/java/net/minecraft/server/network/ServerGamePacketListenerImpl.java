// Stand-in for Minecraft (a player's server-side connection; the stand-in client reads the server's state, so nothing is sent): written from the mod's calls.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    /**
     * Drops the packet; Minecraft's send writes it out.
     */
    public void send(Packet<?> packet) {}
}
