// Stand-in for Minecraft (BaseFireBlock, the fire blocks' base): written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;

/**
 * getState never gives soul fire, unlike Minecraft.
 */
public abstract class BaseFireBlock extends Block {
    protected BaseFireBlock(Properties properties) { super(properties); }

    /** The fire to place at pos; the stand-in world has plain fire only. */
    public static BlockState getState(BlockGetter level, BlockPos pos) { return Blocks.FIRE.defaultBlockState(); }
}
