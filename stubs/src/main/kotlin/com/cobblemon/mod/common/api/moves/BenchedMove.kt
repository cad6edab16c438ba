// Stand-in for Cobblemon (a move a Pokémon has set aside): written from the mod's calls.
package com.cobblemon.mod.common.api.moves

class BenchedMove(val moveTemplate: MoveTemplate, val ppRaisedStages: Int)
