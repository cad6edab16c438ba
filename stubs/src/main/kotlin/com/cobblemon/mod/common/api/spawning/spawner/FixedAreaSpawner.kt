// Stand-in for Cobblemon (a spawner fixed to a place, such as a poke-snack's): written from the mod's calls.
package com.cobblemon.mod.common.api.spawning.spawner

class FixedAreaSpawner : AreaSpawner()
