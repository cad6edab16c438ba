// Stand-in for Cobblemon (the shiny-chance event; the chance reads as one in N): written from the mod's calls.
package com.cobblemon.mod.common.api.events.pokemon

import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.server.level.ServerPlayer

class ShinyChanceCalculationEvent(val baseChance: Float, val pokemon: Pokemon) {
    private val modifiers = mutableListOf<(Float, ServerPlayer?, Pokemon) -> Float>()

    fun addModificationFunction(f: (Float, ServerPlayer?, Pokemon) -> Float) {
        modifiers += f
    }

    fun calculate(player: ServerPlayer?): Float = modifiers.fold(baseChance) { chance, f -> f(chance, player, pokemon) }
}
