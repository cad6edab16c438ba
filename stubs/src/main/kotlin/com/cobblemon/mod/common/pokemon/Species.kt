// Stand-in for Cobblemon (a species): written from the mod's calls.
package com.cobblemon.mod.common.pokemon

import com.cobblemon.mod.common.api.moves.MoveTemplate
import net.minecraft.resources.ResourceLocation

class Species(
    val name: String,
    val legendary: Boolean = false,
    val mythical: Boolean = false,
    val ultraBeast: Boolean = false,
    val canFly: Boolean = false,
    val learnset: List<MoveTemplate> = emptyList(),
) {
    /**
     * Here this is just the lowercased name under cobblemon.
     */
    val resourceIdentifier: ResourceLocation = ResourceLocation.fromNamespaceAndPath("cobblemon", name.lowercase())
}
