// Stand-in for Cobblemon (a move a Pokémon knows): written from the mod's calls.
package com.cobblemon.mod.common.api.moves

class Move(val template: MoveTemplate)
