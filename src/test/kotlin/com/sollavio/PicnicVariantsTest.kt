/*
 * Checks the PicnicVariants codecs. The JSON codec is tested on the older single "bench" key, and
 * a fully populated value is round-tripped losslessly through NBT and through the network stream
 * codec.
 */
package com.sollavio

import com.google.gson.JsonParser
import com.mojang.serialization.JsonOps
import io.netty.buffer.Unpooled
import net.minecraft.core.RegistryAccess
import net.minecraft.nbt.NbtOps
import net.minecraft.network.RegistryFriendlyByteBuf
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PicnicVariantsTest {
    /**
     * Every field is set, and the tables list starts with an empty string, so both round trips
     * have to keep each field and keep empty entries in their positions.
     */
    private val full = PicnicVariants("m:red_table", "m:pot", "m:campfire", "m:red_picnic_basket", listOf("m:oak_dining_bench", "m:birch_dining_bench"), listOf("", "m:blue_table"))

    /**
     * Optional.get throws when parsing gives no result, and that throw fails the test.
     */
    private fun fromJson(json: String) = PicnicVariants.CODEC.parse(JsonOps.INSTANCE, JsonParser.parseString(json)).result().get()

    @Test
    fun legacyBenchIsUsedOnlyWhenBenchesIsAbsent() {
        assertEquals(listOf("m:oak_dining_bench"), fromJson("""{"bench": "m:oak_dining_bench"}""").benches)
        // When both keys are present, "benches" wins and the legacy "bench" value is ignored.
        assertEquals(listOf("m:birch_dining_bench"), fromJson("""{"bench": "m:oak_dining_bench", "benches": ["m:birch_dining_bench"]}""").benches)
        // An empty object decodes to EMPTY, so every field has a default.
        assertEquals(PicnicVariants.EMPTY, fromJson("{}"))
    }

    @Test
    fun codecRoundTripsThroughNbt() {
        val tag = PicnicVariants.CODEC.encodeStart(NbtOps.INSTANCE, full).result().get()
        assertEquals(full, PicnicVariants.CODEC.parse(NbtOps.INSTANCE, tag).result().get())
    }

    @Test
    fun streamCodecRoundTripsThroughAByteBuf() {
        val buf = RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY)
        PicnicVariants.STREAM_CODEC.encode(buf, full)
        assertEquals(full, PicnicVariants.STREAM_CODEC.decode(buf))
        // No readable bytes left means decode consumed exactly what encode wrote.
        assertEquals(0, buf.readableBytes())
    }
}
