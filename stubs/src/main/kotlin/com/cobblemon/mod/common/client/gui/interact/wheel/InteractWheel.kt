// Stand-in for Cobblemon (the interaction wheel a client opens on a Pokémon): filled by the creation event, presses an option.
package com.cobblemon.mod.common.client.gui.interact.wheel

import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.api.events.pokemon.interaction.PokemonInteractionGUICreationEvent
import java.util.UUID

class InteractWheel(val pokemonID: UUID) {
    val options: List<InteractWheelOption> =
        CobblemonEvents.POKEMON_INTERACTION_GUI_CREATION.emit(PokemonInteractionGUICreationEvent(pokemonID)).fillingOptions.toList()

    fun press(index: Int) = options[index].onPress()
}
