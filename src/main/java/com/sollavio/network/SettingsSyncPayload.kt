/*
 * Wraps a SyncedSettings snapshot as a server-to-client payload and writes it as a fixed sequence
 * of five booleans and one double, with no tags or length prefix. The decoder rebuilds the
 * snapshot by reading the same fields in the same order. The bytes only make sense if both sides
 * keep that order.
 */
package com.sollavio.network

import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.StreamCodec
import net.minecraft.network.protocol.common.custom.CustomPacketPayload
import net.minecraft.resources.ResourceLocation

/**
 * S2C push of the server-authoritative settings. Field order is the codec contract — write/read in
 * lockstep and change both together.
 */
class SettingsSyncPayload(val settings: SyncedSettings) : CustomPacketPayload {
    override fun type(): CustomPacketPayload.Type<SettingsSyncPayload> = TYPE

    companion object {
        val ID: ResourceLocation = ResourceLocation.fromNamespaceAndPath("cobblemon_picnic", "settings_sync")
        val TYPE: CustomPacketPayload.Type<SettingsSyncPayload> = CustomPacketPayload.Type(ID)
        val CODEC: StreamCodec<RegistryFriendlyByteBuf, SettingsSyncPayload> = StreamCodec.of(
            { buf, payload ->
                val s = payload.settings
                // Each boolean takes one byte on the wire.
                buf.writeBoolean(s.washEnabled)
                buf.writeBoolean(s.washRequiresTable)
                buf.writeBoolean(s.playEnabled)
                buf.writeBoolean(s.playRequiresTable)
                // This is the only eight-byte field. If the read order drifted here, the double
                // would be read from the wrong bytes and every later boolean would shift with it.
                buf.writeDouble(s.actionDistance)
                // This is the last field written, so a new field appended here must also be read
                // last in the decoder below.
                buf.writeBoolean(s.battleSeekerEnabled)
            },
            { buf ->
                SettingsSyncPayload(
                    SyncedSettings(
                        washEnabled = buf.readBoolean(),
                        washRequiresTable = buf.readBoolean(),
                        playEnabled = buf.readBoolean(),
                        playRequiresTable = buf.readBoolean(),
                        actionDistance = buf.readDouble(),
                        battleSeekerEnabled = buf.readBoolean(),
                    )
                )
            }
        )
    }
}
