// Stand-in for Minecraft (a packet for a listener type): written from the mod's calls.
package net.minecraft.network.protocol;

/**
 * Empty here; Minecraft's Packet declares type and handle methods.
 */
public interface Packet<T> {}
