// Stand-in for Cobblemon (a spawner that spawns in zones): written from the mod's calls.
package com.cobblemon.mod.common.api.spawning.spawner

import com.cobblemon.mod.common.api.spawning.influence.SpawningInfluence
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity

abstract class AreaSpawner {
    val influences: MutableList<SpawningInfluence> = mutableListOf()
    var maxPokemonPerChunk = 1f

    open fun runForArea(zone: SpawningZoneInput, maxSpawns: Int?): List<PokemonEntity> = emptyList()
}
