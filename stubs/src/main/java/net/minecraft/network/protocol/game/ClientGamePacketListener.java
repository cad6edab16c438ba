// Stand-in for Minecraft (the client's play-packet handler; a type only): written from the mod's calls.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {}
