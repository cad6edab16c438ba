// Stand-in for Minecraft (factory of block-entity renderers): written from the mod's calls.
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityRendererProvider<T extends BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /**
     * Holds only the block dispatcher, while Minecraft's context also carries other renderers and
     * models.
     */
    class Context {
        private final BlockRenderDispatcher blockRenderDispatcher;

        public Context(BlockRenderDispatcher blockRenderDispatcher) { this.blockRenderDispatcher = blockRenderDispatcher; }

        public BlockRenderDispatcher getBlockRenderDispatcher() { return blockRenderDispatcher; }
    }
}
