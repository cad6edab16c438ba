// Stand-in for Minecraft (the client's level; the mod only checks whether there is one): written from the mod's calls.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
