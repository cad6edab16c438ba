/*
 * Builds a shaped crafting recipe whose output records which items filled particular grid slots.
 * Matching and the base result come from ShapedRecipe, and assemble then reads the registry id of
 * the item in six slots, remapping columns when the grid matched mirrored, and stores them in a
 * PicnicVariants component on the result. The nested SERIALIZER reads the recipe from data files
 * through CODEC and sends it to clients through STREAM, and both carry the same five constructor
 * fields.
 */
package com.sollavio.recipe

import com.sollavio.SollaVio
import com.sollavio.PicnicVariants
import com.mojang.serialization.Codec
import com.mojang.serialization.MapCodec
import com.mojang.serialization.codecs.RecordCodecBuilder
import io.netty.buffer.ByteBuf
import net.minecraft.core.HolderLookup
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.crafting.CraftingBookCategory
import net.minecraft.world.item.crafting.CraftingInput
import net.minecraft.world.item.crafting.RecipeSerializer
import net.minecraft.world.item.crafting.ShapedRecipe
import net.minecraft.world.item.crafting.ShapedRecipePattern

/**
 * [ShapedRecipe] subclass that reads item ids from the input slots and writes a
 * [PicnicVariants] component onto the result stack at craft time.
 */
class PicnicShapedRecipe(
    val recipeGroup: String,
    val recipeCategory: CraftingBookCategory,
    val recipePattern: ShapedRecipePattern,
    val recipeResult: ItemStack,
    val recipeShowNotification: Boolean,
) : ShapedRecipe(recipeGroup, recipeCategory, recipePattern, recipeResult, recipeShowNotification) {

    /** Get the custom serializer for [PicnicShapedRecipe] */
    override fun getSerializer(): RecipeSerializer<*> = SERIALIZER

    /**
     * Slot indexes are row-major positions in the recipe's 3x3 pattern (row * 3 + column): slot 4
     * is the centre and slots 1, 2 and 4 are never read. A grid that matched mirrored holds each
     * part in the mirrored column (2 - column).
     */
    override fun assemble(input: CraftingInput, registries: HolderLookup.Provider): ItemStack {
        // super.assemble supplies the base result stack, which this method then changes in place.
        val result = super.assemble(input, registries)
        // Only a mirrored match leaves the campfire's corner, slot 0, empty.
        val mirrored = idOf(input, 0).isEmpty()
        // Maps a slot to its mirrored column in the same row, so each part keeps its meaning
        // whichever way round it was laid: index 3 becomes 3 + 2 - 0 = 5, index 8 becomes 8 + 2 -
        // 4 = 6, and index 7 stays 7.
        fun id(index: Int) = idOf(input, if (mirrored) index + 2 - 2 * (index % 3) else index)

        // An empty slot gives an empty string in the component rather than leaving the entry out.
        result.set(
            SollaVio.VARIANTS_COMPONENT,
            PicnicVariants(
                table = id(3),
                basket = id(5),
                pot = id(8),
                campfire = id(0),
                benches = listOf(id(6), id(7)),
            )
        )

        return result
    }

    /**
     * Returns the item's registry id in the form "namespace:path". It returns an empty string for
     * an empty slot or for an index past the input's size.
     */
    private fun idOf(input: CraftingInput, index: Int): String {
        val stack = if (index < input.size()) input.getItem(index) else ItemStack.EMPTY
        if (stack.isEmpty) return ""
        return BuiltInRegistries.ITEM.getKey(stack.item).toString()
    }

    object SERIALIZER : RecipeSerializer<PicnicShapedRecipe> {

        /**
         * Sends the category as its enum ordinal in a VarInt, so both sides must share the same
         * constant order. An ordinal outside entries throws on decode.
         */
        private val CATEGORY_STREAM: StreamCodec<ByteBuf, CraftingBookCategory> =
            ByteBufCodecs.VAR_INT.map(
                { CraftingBookCategory.entries[it] },
                { it.ordinal }
            )

        /**
         * In data files, group defaults to an empty string, category falls back to MISC when it is
         * absent or cannot be decoded, and show_notification defaults to true. The pattern's own
         * keys sit at the top level rather than nested under a field.
         */
        private val CODEC: MapCodec<PicnicShapedRecipe> =
            RecordCodecBuilder.mapCodec { instance ->
                instance.group(
                    Codec.STRING.optionalFieldOf("group", "")
                        .forGetter { it.recipeGroup },
                    CraftingBookCategory.CODEC.fieldOf("category")
                        .orElse(CraftingBookCategory.MISC)
                        .forGetter { it.recipeCategory },

                    ShapedRecipePattern.MAP_CODEC.forGetter { it.recipePattern },
                    ItemStack.STRICT_CODEC.fieldOf("result")
                        .forGetter { it.recipeResult },
                    Codec.BOOL.optionalFieldOf("show_notification", true)
                        .forGetter { it.recipeShowNotification },
                ).apply(instance) { group, category, pattern, result, showNotification ->
                    PicnicShapedRecipe(
                        group, category, pattern, result, showNotification
                    )
                }
            }


        /**
         * Writes and reads the five fields in this fixed order, which must match on both ends of
         * the connection.
         */
        private val STREAM: StreamCodec<RegistryFriendlyByteBuf, PicnicShapedRecipe> =
            StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8, { it.recipeGroup },
                CATEGORY_STREAM, { it.recipeCategory },
                ShapedRecipePattern.STREAM_CODEC, { it.recipePattern },
                ItemStack.STREAM_CODEC, { it.recipeResult },
                ByteBufCodecs.BOOL, { it.recipeShowNotification },
            ) { group, category, pattern, result, showNotification ->
                PicnicShapedRecipe(
                    group, category, pattern, result, showNotification
                )
            }

        /**
         * Used when recipes are loaded from data files.
         */
        override fun codec(): MapCodec<PicnicShapedRecipe> = CODEC

        /**
         * Used when recipes are sent over the network to clients.
         */
        override fun streamCodec(): StreamCodec<RegistryFriendlyByteBuf, PicnicShapedRecipe> =
            STREAM
    }
}
