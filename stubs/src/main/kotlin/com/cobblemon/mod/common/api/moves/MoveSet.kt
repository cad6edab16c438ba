// Stand-in for Cobblemon (a Pokémon's active moves, at most four): written from the mod's calls.
package com.cobblemon.mod.common.api.moves

class MoveSet {
    private val slots = mutableListOf<Move>()
    val moves: List<Move> get() = slots.toList()

    fun add(move: Move): Boolean = slots.size < 4 && slots.none { it.template == move.template } && slots.add(move)
}
