package com.sollavio.client

import com.sollavio.block.PicnicTableBlockEntity
import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.LevelRenderer
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.block.BlockRenderDispatcher
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider

class PicnicTableRenderer(context: BlockEntityRendererProvider.Context) :
    BlockEntityRenderer<PicnicTableBlockEntity> {

    private val blockRenderer: BlockRenderDispatcher = context.blockRenderDispatcher

    // The structure reaches beyond the origin block, so keep drawing while the origin is out of view.
    override fun shouldRenderOffScreen(be: PicnicTableBlockEntity): Boolean = true

    override fun render(
        be: PicnicTableBlockEntity,
        partialTick: Float,
        pose: PoseStack,
        buffers: MultiBufferSource,
        packedLight: Int,
        packedOverlay: Int,
    ) {
        // With no level there is nothing to sample light from, so the table is skipped for that
        // frame.
        val level = be.level ?: return
        val origin = be.blockPos
        // Unlike the item form, this uses the placed facing and stored variants, and light is
        // looked up per part offset.
        PicnicStructure.draw(blockRenderer, be.tier, be.variants, be.facing, pose, buffers) { dx, dz ->
            // Sample light in the column the part draws into.
            LevelRenderer.getLightColor(level, origin.offset(dx, 0, dz))
        }
    }
}
