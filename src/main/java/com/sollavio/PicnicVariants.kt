package com.sollavio

import com.mojang.serialization.Codec
import com.mojang.serialization.codecs.RecordCodecBuilder
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec

/**
 * The resolved block variants for one picnic set, by role. Empty fields mean "this role isn't part
 * of this set".
 *
 * Each table spot keeps its own table variant in [tables]. [table] is the picnic-wide default used
 * by spots that have no entry of their own.
 */
data class PicnicVariants(
    val table: String,
    val pot: String,
    val campfire: String,
    val basket: String,
    val benches: List<String>,
    val tables: List<String> = emptyList(),
) {
    /** The bench block material for [index]th seating, clamped to the last variant once the built
     *  ones run out. Empty string if there are none. */
    fun bench(index: Int): String = benches.getOrNull(index) ?: benches.lastOrNull() ?: ""

    /** The table block material for table spot [index] - the spot's own entry when it has one,
     *  otherwise the picnic-wide [table] default. */
    fun tableAt(index: Int): String = tables.getOrNull(index)?.takeIf { it.isNotEmpty() } ?: table

    /** These variants with table spot [index] swapped to [id] (intermediate spots are left empty,
     *  so they fall back to the picnic-wide [table] default). */
    fun withTableAt(index: Int, id: String): PicnicVariants {
        // Grows the list to cover index, padding new slots with "" so they fall back to table.
        // Example: tables ["a"], index 3 gives ["a", "", "", id]. A negative index throws on the
        // assignment below.
        val list = MutableList(maxOf(tables.size, index + 1)) { tables.getOrElse(it) { "" } }
        list[index] = id
        return copy(tables = list)
    }

    /** These variants with one more seating of material [bench] appended. */
    fun withSeat(bench: String): PicnicVariants = copy(benches = benches + bench)

    /**
     * EMPTY, CODEC and STREAM_CODEC all produce instances whose missing roles are "" or empty
     * lists rather than null.
     */
    companion object {
        /** A valid "no variants yet". */
        val EMPTY = PicnicVariants("", "", "", "", emptyList(), emptyList())

        // Every field is optional with an empty default, so data missing any key still decodes. On
        // encode the legacy "bench" is written as "", so re-saved data keeps only the "benches"
        // list.
        val CODEC: Codec<PicnicVariants> = RecordCodecBuilder.create { inst ->
            inst.group(
                Codec.STRING.optionalFieldOf("table", "").forGetter(PicnicVariants::table),
                Codec.STRING.optionalFieldOf("pot", "").forGetter(PicnicVariants::pot),
                Codec.STRING.optionalFieldOf("campfire", "").forGetter(PicnicVariants::campfire),
                Codec.STRING.optionalFieldOf("basket", "").forGetter(PicnicVariants::basket),
                // Legacy single-bench field, read-only: when no bench list is stored it becomes seat 0.
                Codec.STRING.optionalFieldOf("bench", "").forGetter { "" },
                Codec.STRING.listOf().optionalFieldOf("benches", emptyList()).forGetter(PicnicVariants::benches),
                Codec.STRING.listOf().optionalFieldOf("tables", emptyList()).forGetter(PicnicVariants::tables),
            ).apply(inst) { table, pot, campfire, basket, legacyBench, benches, tables ->
                val effective = benches.ifEmpty { if (legacyBench.isEmpty()) emptyList() else listOf(legacyBench) }
                // A non-empty "benches" list always wins; the legacy "bench" value is used only
                // when the list is absent or empty, and an empty legacy value yields no seats.
                PicnicVariants(table, pot, campfire, basket, effective, tables)
            }
        }

        // Field order here is the wire order and must match on both sides. There is no legacy
        // bench field, so decoding needs no fallback here.
        val STREAM_CODEC: StreamCodec<RegistryFriendlyByteBuf, PicnicVariants> = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, PicnicVariants::table,
            ByteBufCodecs.STRING_UTF8, PicnicVariants::pot,
            ByteBufCodecs.STRING_UTF8, PicnicVariants::campfire,
            ByteBufCodecs.STRING_UTF8, PicnicVariants::basket,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), PicnicVariants::benches,
            ByteBufCodecs.STRING_UTF8.apply(ByteBufCodecs.list()), PicnicVariants::tables,
        ) { table, pot, campfire, basket, benches, tables ->
            PicnicVariants(table, pot, campfire, basket, benches, tables)
        }
    }
}
