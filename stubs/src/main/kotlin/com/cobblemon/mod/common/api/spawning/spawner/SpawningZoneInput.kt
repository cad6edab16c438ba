// Stand-in for Cobblemon (a box to spawn in: base corner and size): written from the mod's calls.
package com.cobblemon.mod.common.api.spawning.spawner

import com.cobblemon.mod.common.api.spawning.SpawnCause
import net.minecraft.server.level.ServerLevel

class SpawningZoneInput(
    val cause: SpawnCause,
    val world: ServerLevel,
    val baseX: Int,
    val baseY: Int,
    val baseZ: Int,
    val length: Int,
    val height: Int,
    val width: Int,
)
