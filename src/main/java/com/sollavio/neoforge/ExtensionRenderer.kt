/*
 * Sends every item-stack render for the registered items to PicnicTableItemRenderer.
 */
package com.sollavio.neoforge

import com.sollavio.client.PicnicTableItemRenderer
import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.model.geom.EntityModelSet
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher
import net.minecraft.world.item.ItemDisplayContext
import net.minecraft.world.item.ItemStack

class ExtensionRenderer(dispatcher: BlockEntityRenderDispatcher, entityModels: EntityModelSet)
    : BlockEntityWithoutLevelRenderer(dispatcher, entityModels) {

    override fun renderByItem(
        stack: ItemStack, context: ItemDisplayContext,
        pose: PoseStack, buffers: MultiBufferSource, light: Int, overlay: Int
    ) {
        // The display context and overlay are dropped, so GUI, hand and ground renders are drawn
        // the same way; only the stack, pose, buffers and light are passed on.
        PicnicTableItemRenderer.render(stack, pose, buffers, light)
    }
}
