// Stand-in for Cobblemon (the species table, a handful of species): written from the mod's calls.
package com.cobblemon.mod.common.api.pokemon

import com.cobblemon.mod.common.api.moves.MoveTemplate
import com.cobblemon.mod.common.pokemon.Species

object PokemonSpecies {
    private fun moves(vararg names: String) = names.map { MoveTemplate(it) }

    /**
     * Nine fixed species with a few moves each, where Cobblemon loads its species from data.
     */
    val species: List<Species> = listOf(
        Species("Bulbasaur", learnset = moves("tackle", "growl", "vinewhip", "leechseed", "razorleaf")),
        Species("Pikachu", learnset = moves("tackle", "growl", "thundershock", "quickattack", "irontail")),
        Species("Eevee", learnset = moves("tackle", "growl", "quickattack", "bite", "swift")),
        Species("Pidgey", canFly = true, learnset = moves("tackle", "gust", "quickattack", "wingattack")),
        Species("Zubat", canFly = true, learnset = moves("bite", "supersonic", "wingattack", "leechlife")),
        Species("Mewtwo", legendary = true, learnset = moves("confusion", "swift", "psychic", "recover")),
        Species("Rayquaza", legendary = true, canFly = true, learnset = moves("bite", "dragonclaw", "extremespeed")),
        Species("Mew", mythical = true, canFly = true, learnset = moves("pound", "psychic", "transform")),
        Species("Nihilego", ultraBeast = true, learnset = moves("pound", "acid", "headbutt")),
    )

    fun getByName(name: String): Species? = species.firstOrNull { it.name.equals(name, ignoreCase = true) }
}
