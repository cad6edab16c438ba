// Stand-in for Minecraft (ItemDisplayContext, where an item is being drawn): written from the mod's calls.
package net.minecraft.world.item;

public enum ItemDisplayContext { NONE }
