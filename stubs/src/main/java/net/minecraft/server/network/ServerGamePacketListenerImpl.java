// Stand-in for Minecraft (a player's server-side connection; keeps the packets sent to it): written from the mod's calls.
package net.minecraft.server.network;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import net.minecraft.network.protocol.Packet;

public class ServerGamePacketListenerImpl {
    private final List<Packet<?>> sentPackets = new CopyOnWriteArrayList<>();

    public void send(Packet<?> packet) { sentPackets.add(packet); }

    public List<Packet<?>> getSentPackets() { return sentPackets; }
}
