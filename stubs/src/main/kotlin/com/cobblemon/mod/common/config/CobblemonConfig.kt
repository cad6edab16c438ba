// Stand-in for Cobblemon (its settings): written from the mod's calls.
package com.cobblemon.mod.common.config

class CobblemonConfig {
    var shinyRate = 8192f
    val spawningZoneDiameter = 8
    val spawningZoneHeight = 16
}
