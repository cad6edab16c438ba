/*
 * Carries a reroll request as a single block position; TYPE binds it to ID and CODEC serializes
 * it, and both are used when registering and sending the payload.
 */
package com.sollavio.network

import net.minecraft.core.BlockPos
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation

/** Client → server: request a reroll of the tabletop at [pos]. */
class RerollRequestPayload(val pos: BlockPos) : CustomPacketPayload {

    override fun type(): CustomPacketPayload.Type<RerollRequestPayload> = TYPE

    companion object {
        val ID: ResourceLocation = ResourceLocation.fromNamespaceAndPath("cobblemon_picnic", "reroll_request")
        val TYPE = CustomPacketPayload.Type<RerollRequestPayload>(ID)

        /**
         * Writes pos with the block position codec, and decodes by passing the read position to
         * the constructor.
         */
        val CODEC: StreamCodec<RegistryFriendlyByteBuf, RerollRequestPayload> = StreamCodec.composite(
            BlockPos.STREAM_CODEC, RerollRequestPayload::pos,
            ::RerollRequestPayload
        )
    }
}
