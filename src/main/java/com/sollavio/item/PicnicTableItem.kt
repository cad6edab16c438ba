/*
 * Builds the tooltip for a picnic table item from the variants record stored on its stack. With no
 * record, or an empty one, only the base tooltip shows. Without shift held, a single hint line is
 * added. With shift held, a header is followed by one line per resolvable part and then numbered
 * seat lines. Shift is only checked in the client environment, so shiftDown is always false
 * elsewhere.
 */
package com.sollavio.item

import com.sollavio.SollaVio
import com.sollavio.PicnicVariants
import com.sollavio.client.ClientShift
import dev.architectury.platform.Platform
import dev.architectury.utils.Env
import net.minecraft.ChatFormatting
import net.minecraft.core.registries.BuiltInRegistries
import net.minecraft.network.chat.Component
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.item.BlockItem
import net.minecraft.world.item.ItemStack
import net.minecraft.world.item.TooltipFlag
import net.minecraft.world.level.block.Block

/**
 * The item form of a picnic table.
 */
class PicnicTableItem(block: Block, properties: Properties)
    : BlockItem(block, properties) {

    override fun appendHoverText(
        stack: ItemStack,
        context: TooltipContext,
        tooltip: MutableList<Component>,
        flag: TooltipFlag
    ) {
        super.appendHoverText(stack, context, tooltip, flag)
        val v = stack.get(SollaVio.VARIANTS_COMPONENT) ?: return
        if (v == PicnicVariants.EMPTY) return // no recorded variants → no tooltip

        if (!shiftDown()) {
            tooltip += Component.translatable("tooltip.cobblemon_picnic.hold_shift")
                .withStyle(ChatFormatting.DARK_GRAY)
            return
        }

        tooltip += Component.translatable("tooltip.cobblemon_picnic.built_from")
            .withStyle(ChatFormatting.GRAY)

        // Table, basket, pot and campfire
        for (id in listOf(v.table, v.basket, v.pot, v.campfire)) {
            // A part is skipped silently if its id is empty, does not parse, or names no
            // registered item, so fewer than four lines may appear.
            nameOf(id)?.let { tooltip += Component.literal("  ").append(it).withStyle(ChatFormatting.DARK_GRAY) }
        }
        // Benches, numbered from 1
        v.benches.forEachIndexed { i, id ->
            val n = nameOf(id) ?: return@forEachIndexed
            // The number comes from the bench's index, not from how many lines were shown: if
            // bench 0 does not resolve, the first seat line shown still reads 2.
            tooltip += Component.translatable("tooltip.cobblemon_picnic.seat", i + 1, n)
                .withStyle(ChatFormatting.DARK_GRAY)
        }
    }

    private companion object {
        fun nameOf(id: String): Component? {
            if (id.isEmpty()) return null
            val rl = ResourceLocation.tryParse(id) ?: return null
            return BuiltInRegistries.ITEM.getOptional(rl).orElse(null)?.description
        }

        fun shiftDown(): Boolean =
            Platform.getEnvironment() == Env.CLIENT && ClientShift.down()
    }

}
