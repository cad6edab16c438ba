// Stand-in for Cobblemon (the shiny-chance event; the chance reads as one in N): written from the mod's calls.
package com.cobblemon.mod.common.api.events.pokemon

import com.cobblemon.mod.common.Cobblemon
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.server.level.ServerPlayer

class ShinyChanceCalculationEvent(val baseChance: Float, val pokemon: Pokemon) {
    private val modifiers = mutableListOf<(Float, ServerPlayer?, Pokemon) -> Float>()

    fun addModificationFunction(f: (Float, ServerPlayer?, Pokemon) -> Float) {
        modifiers += f
    }

    fun calculate(player: ServerPlayer?): Float = modifiers.fold(baseChance) { chance, f -> f(chance, player, pokemon) }

    companion object {
        /** One in how many, for [pokemon] spawned near [player]: the base rate through every subscriber. */
        fun shinyChance(pokemon: Pokemon, player: ServerPlayer?): Float =
            CobblemonEvents.SHINY_CHANCE_CALCULATION.emit(ShinyChanceCalculationEvent(Cobblemon.config.shinyRate, pokemon)).calculate(player)
    }
}
