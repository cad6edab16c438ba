// Stand-in for Cobblemon (a Pokémon in the world): written from the mod's calls.
package com.cobblemon.mod.common.entity.pokemon

import com.cobblemon.mod.common.CobblemonEntities
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.world.entity.Mob
import net.minecraft.world.level.Level

class PokemonEntity(level: Level, val pokemon: Pokemon) : Mob(CobblemonEntities.POKEMON, level) {
    var isBattling = false
    private var flying = false

    init {
        pokemon.entity = this
    }

    fun canFly() = pokemon.species.canFly
    fun isFlying() = flying
    fun setFlying(flying: Boolean) {
        this.flying = flying
    }
}
