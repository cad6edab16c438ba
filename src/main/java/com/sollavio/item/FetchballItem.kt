package com.sollavio.item

import com.sollavio.network.PicnicNetworking
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResultHolder
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack
import net.minecraft.world.level.Level

/**
 * The Fetchball — a throwable. Right-click to throw it.
 *
 * The heavy lifting lives server-side (PicnicNetworking.throwFetchball);
 * this is just the use logic. A successful throw applies a short item
 * cooldown.
 */
class FetchballItem(properties: Properties) : Item(properties) {

    override fun use(level: Level, player: Player, hand: InteractionHand): InteractionResultHolder<ItemStack> {
        val stack = player.getItemInHand(hand)
        // The server side requires a ServerPlayer; any other Player on the server falls through to
        // the client branch.
        if (!level.isClientSide && player is ServerPlayer) {
            // server-side throw, handled by PicnicNetworking
            val ok = PicnicNetworking.throwFetchball(player, stack)
            // Cooldown and consume apply only when the server reports a successful throw; a
            // refused throw leaves the item usable at once and returns fail.
            if (ok) {
                player.cooldowns.addCooldown(this, THROW_COOLDOWN_TICKS)
                return InteractionResultHolder.consume(stack)
            }
            return InteractionResultHolder.fail(stack)
        }
        // client-side: report success; the server does the real work above.
        return InteractionResultHolder.success(stack)
    }

    private companion object {
        /**
         * Cooldown length in ticks; at 20 ticks per second, 10 is half a second between throws.
         */
        const val THROW_COOLDOWN_TICKS = 10
    }
}
