// Stand-in for Minecraft (ChunkAccess, any chunk a level hands out): written from the mod's calls.
package net.minecraft.world.level.chunk;

public abstract class ChunkAccess {}
