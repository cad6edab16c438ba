/*
 * Carries a ShinyAuraStatus readout as a payload. It encodes seated and maxSeats as
 * variable-length ints, then multiplier and oddsDenominator as four-byte floats. Decoding reads
 * the four fields back in that same order through the named constructor arguments, so write and
 * read order must match.
 */
package com.sollavio.network

import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation

/**
 * Carries a [ShinyAuraStatus] readout.
 */
class ShinyAuraStatusPayload(val status: ShinyAuraStatus) : CustomPacketPayload {
    override fun type(): CustomPacketPayload.Type<ShinyAuraStatusPayload> = TYPE

    companion object {
        val ID: ResourceLocation = ResourceLocation.fromNamespaceAndPath("cobblemon_picnic", "shiny_aura_status")
        val TYPE: CustomPacketPayload.Type<ShinyAuraStatusPayload> = CustomPacketPayload.Type(ID)
        val CODEC: StreamCodec<RegistryFriendlyByteBuf, ShinyAuraStatusPayload> = StreamCodec.of(
            { buf, payload ->
                buf.writeVarInt(payload.status.seated)
                // VarInts use fewer bytes for small counts such as seat numbers. A negative value
                // takes the full five bytes.
                buf.writeVarInt(payload.status.maxSeats)
                buf.writeFloat(payload.status.multiplier)
                buf.writeFloat(payload.status.oddsDenominator)
            },
            { buf ->
                ShinyAuraStatusPayload(
                    ShinyAuraStatus(
                        seated = buf.readVarInt(),
                        maxSeats = buf.readVarInt(),
                        multiplier = buf.readFloat(),
                        oddsDenominator = buf.readFloat(),
                    )
                )
            },
        )
    }
}
