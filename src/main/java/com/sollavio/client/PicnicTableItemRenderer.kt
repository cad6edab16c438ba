package com.sollavio.client

import com.sollavio.SollaVio
import com.sollavio.PicnicTier
import com.sollavio.PicnicVariants
import com.sollavio.block.PicnicTableBlock
import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.core.Direction
import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.ItemStack

/**
 * Draws the picnic table as an item, so a held, framed or displayed picnic shows the actual table
 * rather than a flat sprite. It draws the same structure as [PicnicTableRenderer], with its own
 * origin, scale, facing and light.
 */
object PicnicTableItemRenderer {
    // Fixed facing for the item form, since an item has no placed direction.
    private val ITEM_FACING: Direction = Direction.SOUTH
    // Shrinks the multi-block structure down to a single block's space.
    private const val SCALE = 1f / 3f
    /**
     * Packed light with block and sky light both at 15, used when the caller passes no light.
     */
    private const val FULL_BRIGHT = 0xF000F0

    fun render(stack: ItemStack, pose: PoseStack, buffers: MultiBufferSource, packedLight: Int) {
        // Anything that isn't a picnic table block item draws nothing, with no pose pushed.
        val tier = tierOf(stack) ?: return
        // A stack without the variants component draws with the empty variant set.
        val variants = stack.get(SollaVio.VARIANTS_COMPONENT) ?: PicnicVariants.EMPTY
        val dispatcher = Minecraft.getInstance().blockRenderer

        pose.pushPose()
        pose.translate(0.5, 0.5, 0.5)
        pose.scale(SCALE, SCALE, SCALE)
        // After scaling, this shifts the structure so its 3x3 footprint is centred: -1.5 on x and
        // z, -0.5 on y, in unscaled units.
        pose.translate(-1.5, -0.5, -1.5)
        // The item's own light parameter can be 0 in some contexts; fall back to full-bright so an
        // unlit display never swallows the model.
        PicnicStructure.draw(dispatcher, tier, variants, ITEM_FACING, pose, buffers) { _, _ ->
            if (packedLight != 0) packedLight else FULL_BRIGHT
        }
        // Pops the push above, so the caller's pose stack is unchanged afterwards.
        pose.popPose()
    }

    private fun tierOf(stack: ItemStack): PicnicTier? =
        ((stack.item as? BlockItem)?.block as? PicnicTableBlock)?.tier
}
