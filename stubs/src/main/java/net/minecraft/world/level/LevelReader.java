// Stand-in for Minecraft (LevelReader, a readable level): written from the mod's calls.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {}
