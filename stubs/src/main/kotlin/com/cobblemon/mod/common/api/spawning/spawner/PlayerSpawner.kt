// Stand-in for Cobblemon (the spawner around a player): written from the mod's calls.
package com.cobblemon.mod.common.api.spawning.spawner

import net.minecraft.server.level.ServerPlayer

class PlayerSpawner(val player: ServerPlayer) : AreaSpawner()
