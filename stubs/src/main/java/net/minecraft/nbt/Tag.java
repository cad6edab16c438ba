// Stand-in for Minecraft (a node of an NBT tree): written from the mod's calls.
package net.minecraft.nbt;

public interface Tag {}
