// Stand-in for Cobblemon (makes player spawners): written from the mod's calls.
package com.cobblemon.mod.common.api.spawning.spawner

import net.minecraft.server.level.ServerPlayer

object PlayerSpawnerFactory {
    fun create(player: ServerPlayer) = PlayerSpawner(player)
}
