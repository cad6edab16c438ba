// Stand-in for Cobblemon (the store of every player's party): written from the mod's calls.
package com.cobblemon.mod.common.api.storage

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import net.minecraft.server.level.ServerPlayer

class PokemonStoreManager {
    private val parties = ConcurrentHashMap<UUID, PlayerPartyStore>()

    /**
     * Gives an empty party on first ask; Cobblemon loads saved parties.
     */
    fun getParty(player: ServerPlayer): PlayerPartyStore = parties.computeIfAbsent(player.uuid) { PlayerPartyStore(it) }
}
