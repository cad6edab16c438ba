// Stand-in for Cobblemon (the event that fills a Pokémon's interaction wheel): written from the mod's calls.
package com.cobblemon.mod.common.api.events.pokemon.interaction

import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption
import java.util.UUID

class PokemonInteractionGUICreationEvent(val pokemonID: UUID) {
    val fillingOptions = mutableListOf<InteractWheelOption>()

    fun addFillingOption(option: InteractWheelOption) {
        fillingOptions += option
    }
}
