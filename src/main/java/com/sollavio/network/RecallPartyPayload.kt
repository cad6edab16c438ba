/*
 * Defines a request to recall the party that has no body, registered under a fixed id with a codec
 * that writes no bytes at all.
 */
package com.sollavio.network

import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation

/**
 * Request to recall the party. The body is empty.
 */
class RecallPartyPayload : CustomPacketPayload {
    override fun type(): CustomPacketPayload.Type<RecallPartyPayload> = TYPE

    /**
     * Every instance equals every other, so the unit codec's equality check accepts any instance
     * that is sent, not only its own shared one.
     */
    override fun equals(other: Any?): Boolean = other is RecallPartyPayload

    /**
     * All instances share one hash, matching equals.
     */
    override fun hashCode(): Int = javaClass.hashCode()

    companion object {
        val ID: ResourceLocation = ResourceLocation.fromNamespaceAndPath("cobblemon_picnic", "recall_party")
        val TYPE: CustomPacketPayload.Type<RecallPartyPayload> = CustomPacketPayload.Type(ID)
        val CODEC: StreamCodec<RegistryFriendlyByteBuf, RecallPartyPayload> =
            StreamCodec.unit(RecallPartyPayload())
    }
}
