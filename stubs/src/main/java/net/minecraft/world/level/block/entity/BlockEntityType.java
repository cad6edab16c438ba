// Stand-in for Minecraft (BlockEntityType, a registered kind of block entity): written from the mod's calls.
package net.minecraft.world.level.block.entity;

import com.mojang.datafixers.types.Type;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    private BlockEntityType() {}

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T create(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private Builder() {}

        /**
         * Drops the factory and the blocks, so a built type, unlike Minecraft's, creates and
         * checks nothing.
         */
        public static <T extends BlockEntity> Builder<T> of(BlockEntitySupplier<? extends T> factory, Block... validBlocks) { return new Builder<>(); }

        public BlockEntityType<T> build(Type<?> dataType) { return new BlockEntityType<>(); }
    }
}
