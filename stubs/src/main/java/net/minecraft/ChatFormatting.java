// Stand-in for Minecraft (chat text formatting codes): written from the mod's calls.
package net.minecraft;

/**
 * Only six of the game's formatting codes.
 */
public enum ChatFormatting { RED, GRAY, DARK_GRAY, GOLD, YELLOW, AQUA }
