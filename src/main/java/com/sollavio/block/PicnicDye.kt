package com.sollavio.block

import com.sollavio.SollaVio
import com.sollavio.TableVariant
import dev.architectury.event.EventResult
import dev.architectury.event.events.common.InteractionEvent
import net.minecraft.core.BlockPos
import net.minecraft.core.Direction
import net.minecraft.server.level.ServerLevel
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.DyeColor
import net.minecraft.world.item.DyeItem
import net.minecraft.world.level.block.Block

/**
 * Shift + right-click with a [net.minecraft.world.item.DyeItem] to recolour things,
 * top-down, no crafting grid:
 *  - a Picnic Basket block → swapped in place to that colour's basket, bread carried over
 *  - a basket cell on the table top → the table's basket variant becomes that colour's
 *  - a cloth cell → re-dyes just that cloth, keeping its wood
 *
 * A recolour applies only for colours listed in [SollaVio.PICNIC_BASKET_BLOCKS] /
 * [SollaVio.TABLE_COLORS]. One dye is spent per recolour.
 */
object PicnicDye {

    fun register() {
        InteractionEvent.RIGHT_CLICK_BLOCK.register { player, hand, pos, face -> onRightClick(player, hand, pos, face) }
    }

    private fun onRightClick(player: Player, hand: InteractionHand, pos: BlockPos, face: Direction): EventResult {
        // The event fires once per hand; checking only the main hand keeps one click from spending
        // two dyes.
        if (hand != InteractionHand.MAIN_HAND) return EventResult.pass()
        // The server does the work; on the client this passes and the click goes on as usual.
        val level = player.level() as? ServerLevel ?: return EventResult.pass()
        if (!player.isShiftKeyDown) return EventResult.pass()
        val dye = (player.getItemInHand(hand).item as? DyeItem)?.dyeColor ?: return EventResult.pass()

        val state = level.getBlockState(pos)
        when (val block = state.block) {
            is PicnicBasketBlock -> {
                dyeBasket(level, pos, player, dye)
                // Interrupts even when dyeBasket returned early (same colour or no matching
                // basket), so a shift-click with dye on a basket never falls through to the normal
                // use.
                return EventResult.interruptTrue()
            }
            is PicnicTableBlock -> {
                // Only the table's top face takes dye.
                if (face != Direction.UP) return EventResult.pass()
                // OFF_X/OFF_Z give this cell's offset from the table's anchor, which holds the
                // shared variants.
                val off = state.getValue(PicnicTableBlock.OFF_X) to state.getValue(PicnicTableBlock.OFF_Z)
                val anchor = level.getBlockEntity(pos.offset(-off.first, 0, -off.second)) as? PicnicTableBlockEntity
                    ?: return EventResult.pass()
                when {
                    PicnicLayout.isBasketCell(off.first, off.second, anchor.facing) -> dyeTableBasket(level, pos, anchor, player, dye)
                    else -> {
                        val idx = PicnicLayout.tableIndex(off.first, off.second, anchor.facing)
                        // A negative index means the cell is neither basket nor cloth, so the
                        // click passes on.
                        if (idx < 0) return EventResult.pass()
                        dyeCloth(level, pos, anchor, idx, player, dye)
                    }
                }
                return EventResult.interruptTrue()
            }
            else -> return EventResult.pass()
        }
    }

    /** Re-dye the cloth at [index], keeping its wood. */
    private fun dyeCloth(level: ServerLevel, pos: BlockPos, anchor: PicnicTableBlockEntity, index: Int, player: Player, dye: DyeColor) {
        val name = dye.getName()
        if (name !in SollaVio.TABLE_COLORS) return
        val blockPos = anchor.blockPos
        // A table with no stored variant reads as oak in its tier colour; with no tier colour,
        // red.
        val defaultColor = SollaVio.TABLE_COLOR_BY_TIER[anchor.tier] ?: "red"
        val current = TableVariant.parse(anchor.variants.tableAt(index)) ?: TableVariant(TableVariant.DEFAULT_WOOD, defaultColor)
        // Same colour again changes nothing and spends no dye.
        if (current.color == name) return
        val wood = current.wood.ifEmpty { TableVariant.DEFAULT_WOOD }
        anchor.variants = anchor.variants.withTableAt(index, "cobblemon_picnic:" + TableVariant(wood, name).id)
        // Sent from the anchor position, since that block entity holds the variants clients
        // render.
        level.sendBlockUpdated(blockPos, level.getBlockState(blockPos), level.getBlockState(blockPos), Block.UPDATE_ALL)
        spend(player, level, pos)
    }

    /** Set the table's basket variant to the dye's colour. */
    private fun dyeTableBasket(level: ServerLevel, pos: BlockPos, anchor: PicnicTableBlockEntity, player: Player, dye: DyeColor) {
        val name = dye.getName()
        if (name !in SollaVio.PICNIC_BASKET_BLOCKS) return
        val id = "cobblemon_picnic:${name}_picnic_basket"
        if (anchor.variants.basket == id) return
        anchor.variants = anchor.variants.copy(basket = id)
        val blockPos = anchor.blockPos
        level.sendBlockUpdated(blockPos, level.getBlockState(blockPos), level.getBlockState(blockPos), Block.UPDATE_ALL)
        spend(player, level, pos)
    }

    /** Swap the clicked basket block to the dyed colour, carrying its bread across. */
    private fun dyeBasket(level: ServerLevel, pos: BlockPos, player: Player, dye: DyeColor) {
        val target = SollaVio.PICNIC_BASKET_BLOCKS[dye.getName()] ?: return
        if (level.getBlockState(pos).`is`(target)) return
        val old = level.getBlockEntity(pos) as? PicnicBasketBlockEntity
        // A missing block entity counts as zero bread.
        val bread = old?.bread ?: 0
        // Empty the old basket before its destruction so onRemove has nothing to drop.
        old?.removeBread(bread)
        // Bread is moved into the new block after setBlock; the new basket has room for it all
        // because it starts empty.
        level.setBlock(pos, target.defaultBlockState(), Block.UPDATE_ALL)
        (level.getBlockEntity(pos) as? PicnicBasketBlockEntity)?.addBread(bread)
        spend(player, level, pos)
    }

    private fun spend(player: Player, level: ServerLevel, pos: BlockPos) {
        if (!player.hasInfiniteMaterials()) player.getItemInHand(InteractionHand.MAIN_HAND).shrink(1)
        level.playSound(null, pos, SoundEvents.DYE_USE, SoundSource.BLOCKS, 0.8f, 1.0f)
    }
}
