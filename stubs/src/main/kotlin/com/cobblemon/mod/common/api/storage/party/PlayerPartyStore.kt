// Stand-in for Cobblemon (a player's party): written from the mod's calls.
package com.cobblemon.mod.common.api.storage.party

import com.cobblemon.mod.common.pokemon.Pokemon
import java.util.UUID

class PlayerPartyStore(val playerUUID: UUID) : Iterable<Pokemon> {
    private val slots = mutableListOf<Pokemon>()

    fun add(pokemon: Pokemon): Boolean {
        if (slots.size >= 6 || pokemon in slots) return false
        slots += pokemon
        pokemon.ownerUUID = playerUUID
        return true
    }

    override fun iterator(): Iterator<Pokemon> = slots.toList().iterator()
}
