// Stand-in for Cobblemon (a Pokémon's benched moves): written from the mod's calls.
package com.cobblemon.mod.common.api.moves

class BenchedMoves : Iterable<BenchedMove> {
    private val moves = mutableListOf<BenchedMove>()

    fun add(move: BenchedMove) {
        moves.removeAll { it.moveTemplate == move.moveTemplate }
        moves += move
    }

    override fun iterator(): Iterator<BenchedMove> = moves.toList().iterator()
}
