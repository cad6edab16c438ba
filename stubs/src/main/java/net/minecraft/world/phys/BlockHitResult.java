// Stand-in for Minecraft (BlockHitResult, where a click hit a block): written from the mod's calls.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult {
    private final BlockPos blockPos;

    /**
     * Location and direction are dropped here; Minecraft's BlockHitResult keeps both.
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos) { this.blockPos = blockPos; }

    public BlockPos getBlockPos() { return blockPos; }
}
