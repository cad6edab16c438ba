package com.sollavio.item

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import com.sollavio.network.PicnicNetworking
import net.minecraft.server.level.ServerPlayer
import net.minecraft.world.InteractionHand
import net.minecraft.world.InteractionResult
import net.minecraft.world.entity.LivingEntity
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Item
import net.minecraft.world.item.ItemStack

/**
 * The Poké Sponge. Right-click a Pokémon to wash it.
 *
 * The real work lives server-side (PicnicNetworking.washPokemon); this is
 * just the right-click action.
 */
class PokeSpongeItem(properties: Properties) : Item(properties) {

    override fun interactLivingEntity(
        stack: ItemStack,
        player: Player,
        target: LivingEntity,
        hand: InteractionHand
    ): InteractionResult {
        // Only Pokémon can be washed. A pass on anything else lets other
        // handlers deal with the interaction.
        if (target !is PokemonEntity) return InteractionResult.PASS
        // The client answers success without doing anything; the wash itself runs only on the
        // server.
        if (player.level().isClientSide) return InteractionResult.SUCCESS
        if (player !is ServerPlayer) return InteractionResult.PASS

        // Only the target's UUID is passed, so the server side resolves the entity again itself.
        PicnicNetworking.washPokemon(player, target.uuid)
        return InteractionResult.CONSUME
    }
}
