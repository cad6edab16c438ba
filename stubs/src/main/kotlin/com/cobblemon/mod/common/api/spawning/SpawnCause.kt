// Stand-in for Cobblemon (what caused a spawn, itself an influence): written from the mod's calls.
package com.cobblemon.mod.common.api.spawning

import com.cobblemon.mod.common.api.spawning.influence.SpawningInfluence
import com.cobblemon.mod.common.api.spawning.spawner.AreaSpawner
import net.minecraft.world.entity.Entity

class SpawnCause(val spawner: AreaSpawner, val entity: Entity?) : SpawningInfluence
