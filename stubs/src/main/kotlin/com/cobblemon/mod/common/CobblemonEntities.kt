// Stand-in for Cobblemon (its entity types): written from the mod's calls.
package com.cobblemon.mod.common

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity
import net.minecraft.world.entity.EntityType

object CobblemonEntities {
    val POKEMON = EntityType<PokemonEntity>(null, 0.8f, 1.0f, false)
}
