// Stand-in for Cobblemon (a Pokémon's individual values, 0 to 31): written from the mod's calls.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.pokemon.stats.Stats
import java.util.EnumMap

class IVs {
    private val values = EnumMap<Stats, Int>(Stats::class.java)

    operator fun set(stat: Stats, value: Int) {
        values[stat] = value.coerceIn(0, 31)
    }

    fun getOrDefault(stat: Stats): Int = values[stat] ?: 0
}
