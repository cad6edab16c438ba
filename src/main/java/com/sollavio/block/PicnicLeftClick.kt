/*
 * Handles left clicks on a picnic table's tabletop: the listener added by register accepts only
 * main-hand hits on a PicnicTableBlock part whose role is TABLE, sends a RerollRequestPayload with
 * that position from the client, and cancels the hit on either side.
 */
package com.sollavio.block

import com.sollavio.network.RerollRequestPayload

import dev.architectury.event.EventResult
import dev.architectury.event.events.common.InteractionEvent
import dev.architectury.networking.NetworkManager

import net.minecraft.core.BlockPos
import net.minecraft.world.InteractionHand
import net.minecraft.world.entity.player.Player

/**
 * Left clicking the tabletop asks the server for a reroll.
 *
 * The event is interrupted so the block isn't broken by the hit.
 */
object PicnicLeftClick {

    fun register() {
        InteractionEvent.LEFT_CLICK_BLOCK.register { player, hand, pos, _ ->
            onLeftClick(player, hand, pos)
        }
    }

    private fun onLeftClick(player: Player, hand: InteractionHand, pos: BlockPos): EventResult {
        // Anything that doesn't match passes, leaving other listeners and normal block breaking
        // untouched.
        if (hand != InteractionHand.MAIN_HAND) return EventResult.pass()
        val level = player.level()
        val state = level.getBlockState(pos)
        val block = state.block as? PicnicTableBlock ?: return EventResult.pass()
        if (block.roleAt(level, pos, state) != PicnicLayout.Role.TABLE) return EventResult.pass()

        // On the server nothing is sent; only the interrupt applies.
        if (level.isClientSide) {
            NetworkManager.sendToServer(RerollRequestPayload(pos))
        }
        return EventResult.interruptFalse()
    }
}
