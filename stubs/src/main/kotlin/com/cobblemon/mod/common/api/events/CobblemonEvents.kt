// Stand-in for Cobblemon (its event streams): written from the mod's calls.
package com.cobblemon.mod.common.api.events

import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent
import com.cobblemon.mod.common.api.events.pokemon.interaction.PokemonInteractionGUICreationEvent
import com.cobblemon.mod.common.api.reactive.EventObservable

object CobblemonEvents {
    val SHINY_CHANCE_CALCULATION = EventObservable<ShinyChanceCalculationEvent>()
    val POKEMON_INTERACTION_GUI_CREATION = EventObservable<PokemonInteractionGUICreationEvent>()
}
