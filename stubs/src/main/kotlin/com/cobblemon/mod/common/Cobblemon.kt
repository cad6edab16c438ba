// Stand-in for Cobblemon (the mod's main object): written from the mod's calls.
package com.cobblemon.mod.common

import com.cobblemon.mod.common.api.storage.PokemonStoreManager
import com.cobblemon.mod.common.config.CobblemonConfig

object Cobblemon {
    val storage = PokemonStoreManager()
    val config = CobblemonConfig()
}
