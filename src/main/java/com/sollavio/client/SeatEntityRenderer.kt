package com.sollavio.client

import com.sollavio.entity.SeatEntity
import com.mojang.blaze3d.vertex.PoseStack
import net.minecraft.client.renderer.MultiBufferSource
import net.minecraft.client.renderer.entity.EntityRenderer
import net.minecraft.client.renderer.entity.EntityRendererProvider
import net.minecraft.resources.ResourceLocation

/** No-op renderer for [SeatEntity]: the seat is invisible, but every entity needs a renderer
 *  registered client-side. [getTextureLocation] is required by the base class and returns a
 *  placeholder texture. */
class SeatEntityRenderer(context: EntityRendererProvider.Context) : EntityRenderer<SeatEntity>(context) {

    override fun getTextureLocation(entity: SeatEntity): ResourceLocation =
        ResourceLocation.withDefaultNamespace("textures/misc/white.png")

    /**
     * Skips the base render as well, so no name tag or other base-class drawing appears for the
     * seat.
     */
    override fun render(
        entity: SeatEntity, entityYaw: Float, partialTick: Float,
        poseStack: PoseStack, buffer: MultiBufferSource, packedLight: Int,
    ) {
        // Deliberately renders nothing - see class comment.
    }
}
