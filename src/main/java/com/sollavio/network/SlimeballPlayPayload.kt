/*
 * Defines a request that names one target by its UUID, with a codec built from that single field.
 */
package com.sollavio.network

import java.util.UUID
import net.minecraft.core.UUIDUtil
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation

/**
 * Request to slimeball-play with a specific Pokémon, identified by its id.
 */
class SlimeballPlayPayload(val pokemonId: UUID) : CustomPacketPayload {
    override fun type(): CustomPacketPayload.Type<SlimeballPlayPayload> = TYPE

    companion object {
        val ID: ResourceLocation = ResourceLocation.fromNamespaceAndPath("cobblemon_picnic", "slimeball_play")
        val TYPE: CustomPacketPayload.Type<SlimeballPlayPayload> = CustomPacketPayload.Type(ID)
        /**
         * The composite codec encodes pokemonId with the UUID codec, getting it through the
         * property reference. It decodes by passing the read UUID to the constructor. The UUID
         * travels as two longs, sixteen bytes in all.
         */
        val CODEC: StreamCodec<RegistryFriendlyByteBuf, SlimeballPlayPayload> = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC,
            SlimeballPlayPayload::pokemonId,
            ::SlimeballPlayPayload
        )
    }
}
