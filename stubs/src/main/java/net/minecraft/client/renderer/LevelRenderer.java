// Stand-in for Minecraft (level rendering helpers): written from the mod's calls.
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class LevelRenderer {
    // The stand-in world has no light engine: every position is under open sky (15) with no block light.
    public static int getLightColor(Level level, BlockPos pos) { return 15 << 20; }
}
