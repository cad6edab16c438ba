// Stand-in for Cobblemon (something that bends spawning): written from the mod's calls.
package com.cobblemon.mod.common.api.spawning.influence

import com.cobblemon.mod.common.pokemon.Species

interface SpawningInfluence {
    /** The spawn weight of [species] after this influence; unchanged by default. */
    fun affectWeight(species: Species, weight: Float): Float = weight
}
