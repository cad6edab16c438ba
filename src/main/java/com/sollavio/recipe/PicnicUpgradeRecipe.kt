/*
 * Builds a shapeless crafting result that takes picnic variant data from the grid and, when a
 * dining bench is among the ingredients, records that bench's item ID as the seat. Matching is
 * left to ShapelessRecipe; only assemble is overridden, and it scans the input once and writes the
 * adjusted component onto the stack the parent produces. The nested serializer reads recipes from
 * data files through a map codec and sends them to clients through a stream codec, and both
 * rebuild the same four constructor fields.
 */
package com.sollavio.recipe

import com.sollavio.SollaVio
import com.sollavio.PicnicVariants
import com.mojang.serialization.Codec
import com.mojang.serialization.MapCodec
import com.mojang.serialization.codecs.RecordCodecBuilder
import io.netty.buffer.ByteBuf
import net.minecraft.core.HolderLookup
import net.minecraft.core.NonNullList
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.core.registries.Registries
import net.minecraft.network.RegistryFriendlyByteBuf
import net.minecraft.network.codec.ByteBufCodecs
import net.minecraft.network.codec.StreamCodec
import net.minecraft.resources.ResourceLocation
import net.minecraft.tags.TagKey
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.crafting.CraftingBookCategory
import net.minecraft.world.item.crafting.CraftingInput
import net.minecraft.world.item.crafting.Ingredient
import net.minecraft.world.item.crafting.RecipeSerializer
import net.minecraft.world.item.crafting.ShapelessRecipe

/**
 * A ShapelessRecipe subclass that sets VARIANTS_COMPONENT on the output based on
 * which items are present in the crafting grid.
 *
 * Variants: copied from the first grid item that carries VARIANTS_COMPONENT.
 *
 * Bench seat:   if a dining_benches tag item is present in the grid, its item ID
 * is applied to the variants via withSeat.
 * If no bench is in the grid, the variants are copied unchanged.
 */
class PicnicUpgradeRecipe(
    val recipeGroup: String,
    val recipeCategory: CraftingBookCategory,
    val recipeResult: ItemStack,
    val recipeIngredients: NonNullList<Ingredient>,
) : ShapelessRecipe(recipeGroup, recipeCategory, recipeResult, recipeIngredients) {

    override fun assemble(input: CraftingInput, registries: HolderLookup.Provider): ItemStack {
        // The parent builds the output from recipeResult; the code below only replaces the
        // variants component on that stack.
        val output = super.assemble(input, registries)

        var baseVariants: PicnicVariants? = null
        var seatId = ""

        // Slots are scanned in grid order and each value keeps its first hit, so with two
        // variant-carrying items or two benches the earliest slot wins; one stack may supply both
        // values.
        for (i in 0 until input.size()) {
            val stack = input.getItem(i)

            if (baseVariants == null) {
                baseVariants = stack.get(SollaVio.VARIANTS_COMPONENT)
            }

            if (seatId.isEmpty() && stack.`is`(BENCH_TAG)) {
                seatId = BuiltInRegistries.ITEM.getKey(stack.item).toString()
            }
        }

        // When no grid item carries variants, the output is returned as the parent built it, even
        // if a bench was found. With a variant item plus a bench, the copied variants get the
        // bench's full registry key string as seat.
        if (baseVariants != null) {
            val updated = if (seatId.isNotEmpty()) baseVariants.withSeat(seatId) else baseVariants
            output.set(SollaVio.VARIANTS_COMPONENT, updated)
        }

        return output
    }

    override fun getSerializer(): RecipeSerializer<*> = SERIALIZER

    object SERIALIZER : RecipeSerializer<PicnicUpgradeRecipe> {
        /**
         * A missing group defaults to an empty string and a missing category to MISC, while the
         * result and every ingredient entry are required.
         */
        private val CODEC: MapCodec<PicnicUpgradeRecipe> = RecordCodecBuilder.mapCodec { instance ->
            instance.group(
                Codec.STRING.optionalFieldOf("group", "").forGetter(PicnicUpgradeRecipe::recipeGroup),
                CraftingBookCategory.CODEC.fieldOf("category").orElse(CraftingBookCategory.MISC).forGetter(PicnicUpgradeRecipe::recipeCategory),
                ItemStack.STRICT_CODEC.fieldOf("result").forGetter(PicnicUpgradeRecipe::recipeResult),
                Ingredient.CODEC_NONEMPTY.listOf().fieldOf("ingredients").forGetter { it.recipeIngredients },
            ).apply(instance) { group, category, result, ingredients ->
                val list = NonNullList.createWithCapacity<Ingredient>(ingredients.size)
                // The decoded list is copied into a NonNullList because the constructor takes that
                // type.
                list.addAll(ingredients)
                PicnicUpgradeRecipe(group, category, result, list)
            }
        }

        /**
         * Categories travel as their ordinal, so server and client must share the same enum order.
         */
        private val CATEGORY_STREAM: StreamCodec<ByteBuf, CraftingBookCategory> =
            ByteBufCodecs.VAR_INT.map(
                { CraftingBookCategory.entries[it] },
                { it.ordinal }
            )

        /**
         * Encoding and decoding follow this one field order; the ingredient list decodes straight
         * into a NonNullList sized from the sent count.
         */
        private val STREAM: StreamCodec<RegistryFriendlyByteBuf, PicnicUpgradeRecipe> =
            StreamCodec.composite(
                ByteBufCodecs.STRING_UTF8,
                PicnicUpgradeRecipe::recipeGroup,
                CATEGORY_STREAM,
                PicnicUpgradeRecipe::recipeCategory,
                ItemStack.STREAM_CODEC,
                PicnicUpgradeRecipe::recipeResult,
                Ingredient.CONTENTS_STREAM_CODEC.apply(
                    ByteBufCodecs.collection { NonNullList.createWithCapacity(it) }
                ),
                PicnicUpgradeRecipe::recipeIngredients,
            ) { group, category, result, ingredients ->
                PicnicUpgradeRecipe(group, category, result, ingredients)
            }

        override fun codec(): MapCodec<PicnicUpgradeRecipe> = CODEC
        override fun streamCodec(): StreamCodec<RegistryFriendlyByteBuf, PicnicUpgradeRecipe> = STREAM
    }

    private companion object {
        /**
         * A bench is any item in this tag, so adding an item to the tag lets it serve as a seat
         * without changing this code.
         */
        val BENCH_TAG: TagKey<Item> = TagKey.create(
            Registries.ITEM,
            ResourceLocation.fromNamespaceAndPath("cobblemon_picnic", "dining_benches"),
        )
    }
}
