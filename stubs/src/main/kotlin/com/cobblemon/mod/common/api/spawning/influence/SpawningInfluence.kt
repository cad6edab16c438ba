// Stand-in for Cobblemon (something that bends spawning): written from the mod's calls.
package com.cobblemon.mod.common.api.spawning.influence

interface SpawningInfluence
