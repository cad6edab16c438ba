// Stand-in for Minecraft (tells a client to drop entities by id): written from the mod's calls.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundRemoveEntitiesPacket implements Packet<ClientGamePacketListener> {
    /**
     * Ids are dropped; Minecraft's packet keeps them to send.
     */
    public ClientboundRemoveEntitiesPacket(int... entityIds) {}
}
