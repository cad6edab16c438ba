/*
 * Keeps a basket's count of the configured fuel item in its block entity instead of item slots. A
 * held fuel stack is deposited, an empty-hand click withdraws up to 64 at a time, and breaking or
 * replacing the block drops whatever count is left. Counts change only on the server, while both
 * sides return the same success result.
 */
package com.sollavio.block

import com.sollavio.PicnicConfig
import net.minecraft.core.BlockPos
import net.minecraft.network.chat.Component
import net.minecraft.sounds.SoundEvents
import net.minecraft.sounds.SoundSource
import net.minecraft.world.Containers
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.ItemInteractionResult
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.BlockGetter
import net.minecraft.world.level.Level
import net.minecraft.world.level.block.Block
import net.minecraft.world.level.block.EntityBlock
import net.minecraft.world.level.block.entity.BlockEntity
import net.minecraft.world.level.block.state.BlockBehaviour
import net.minecraft.world.level.block.state.BlockState
import net.minecraft.world.phys.BlockHitResult
import net.minecraft.world.phys.shapes.CollisionContext
import net.minecraft.world.phys.shapes.VoxelShape

/**
 * The Picnic Basket: a store for the configured fuel item.
 *
 * Right-click with the fuel item to stock it ([PicnicBasketBlockEntity]; players with infinite
 * materials keep their stack); right-click empty-handed to take up to a stack back out. Breaking
 * the basket drops whatever it still holds.
 */
class PicnicBasketBlock(properties: BlockBehaviour.Properties) : Block(properties), EntityBlock {

    override fun newBlockEntity(pos: BlockPos, state: BlockState): BlockEntity =
        PicnicBasketBlockEntity(pos, state)

    /**
     * The same fixed box is returned for every state, and the default collision shape reuses it.
     */
    override fun getShape(state: BlockState, level: BlockGetter, pos: BlockPos, ctx: CollisionContext): VoxelShape =
        SHAPE

    override fun useItemOn(
        stack: ItemStack,
        state: BlockState,
        level: Level,
        pos: BlockPos,
        player: Player,
        hand: InteractionHand,
        hit: BlockHitResult,
    ): ItemInteractionResult {
        // Other items pass on, so a main-hand click with them still reaches useWithoutItem and
        // withdraws.
        if (!stack.`is`(PicnicConfig.FUEL_ITEM)) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
        val be = level.getBlockEntity(pos) as? PicnicBasketBlockEntity
            ?: return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION
        if (!level.isClientSide) {
            // addBread returns what it could not take, so this is the accepted part; for example,
            // a 16-stack with room for all gives 0 leftover and 16 deposited.
            val deposited = stack.count - be.addBread(stack.count)
            if (deposited > 0) {
                // Only the accepted amount leaves the hand, and players with infinite materials
                // keep the whole stack.
                if (!player.hasInfiniteMaterials()) stack.shrink(deposited)
                level.playSound(null, pos, SoundEvents.WOOL_PLACE, SoundSource.BLOCKS, 0.7f, 1.1f)
                player.displayClientMessage(
                    Component.translatable("message.cobblemon_picnic.basket_stored", be.bread), true,
                )
            }
        }
        // Success is returned even when nothing was stored, so a fuel click never falls through to
        // withdrawal.
        return ItemInteractionResult.sidedSuccess(level.isClientSide)
    }

    override fun useWithoutItem(
        state: BlockState,
        level: Level,
        pos: BlockPos,
        player: Player,
        hit: BlockHitResult,
    ): InteractionResult {
        val be = level.getBlockEntity(pos) as? PicnicBasketBlockEntity ?: return InteractionResult.PASS
        if (!level.isClientSide) {
            // removeBread caps at the stored count, so 20 stored yields 20.
            val taken = be.removeBread(64)
            if (taken > 0) {
                val give = ItemStack(PicnicConfig.FUEL_ITEM, taken)
                // Inventory.add shrinks give by what it placed, so only the remainder drops at the
                // block centre.
                if (!player.inventory.add(give)) {
                    Containers.dropItemStack(level, pos.x + 0.5, pos.y + 0.5, pos.z + 0.5, give)
                }
                level.playSound(null, pos, SoundEvents.ITEM_PICKUP, SoundSource.BLOCKS, 0.7f, 1.0f)
            }
            // The count is shown even when nothing came out, so an empty basket reports 0.
            player.displayClientMessage(Component.translatable("message.cobblemon_picnic.basket_count", be.bread), true)
        }
        return InteractionResult.sidedSuccess(level.isClientSide)
    }

    @Deprecated("Deprecated in Java")
    override fun onRemove(state: BlockState, level: Level, pos: BlockPos, newState: BlockState, moved: Boolean) {
        // A state change within the same block keeps its entity and count, so nothing drops then.
        if (!state.`is`(newState.block)) {
            (level.getBlockEntity(pos) as? PicnicBasketBlockEntity)?.let { be ->
                if (be.bread > 0) Containers.dropItemStack(
                    level, pos.x + 0.5, pos.y + 0.5, pos.z + 0.5,
                    ItemStack(PicnicConfig.FUEL_ITEM, be.bread),
                )
            }
        }
        // The parent call removes the block entity, so the count must be read before it.
        super.onRemove(state, level, pos, newState, moved)
    }

    companion object {
        // Inset 1px from each side, 11px tall.
        private val SHAPE: VoxelShape =
            Block.box(1.0, 0.0, 1.0, 15.0, 11.0, 15.0)
    }
}
