/*
 * Defines a custom network payload that carries one Pokémon UUID, registered under the
 * cobblemon_picnic:wash_pokemon id and serialized by a stream codec that writes and reads only
 * that UUID.
 */
package com.sollavio.network

import java.util.UUID

import net.minecraft.core.UUIDUtil
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation

/**
 * Payload carrying the id of the Pokémon to wash.
 */
class WashPokemonPayload(val pokemonId: UUID) : CustomPacketPayload {
    override fun type(): CustomPacketPayload.Type<WashPokemonPayload> = TYPE

    companion object {
        val ID: ResourceLocation = ResourceLocation.fromNamespaceAndPath("cobblemon_picnic", "wash_pokemon")
        val TYPE = CustomPacketPayload.Type<WashPokemonPayload>(ID)

        /**
         * composite encodes pokemonId with UUIDUtil.STREAM_CODEC and decodes by passing the read
         * UUID to the constructor, so the wire form is the UUID alone.
         */
        val CODEC: StreamCodec<RegistryFriendlyByteBuf, WashPokemonPayload> = StreamCodec.composite(
            UUIDUtil.STREAM_CODEC,
            WashPokemonPayload::pokemonId,
            ::WashPokemonPayload
        )
    }
}
