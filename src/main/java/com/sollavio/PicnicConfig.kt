/*
 * Holds fixed tuning constants, plus a helper that bounds a count between MIN_SPAWN_COUNT and a
 * caller-given maximum.
 */
package com.sollavio

import net.minecraft.world.item.Item
import net.minecraft.world.item.Items

/** Tunables. */
object PicnicConfig {
    val FUEL_ITEM: Item = Items.BREAD
    const val MIN_SPAWN_COUNT = 0
    const val DENSITY_MULTIPLIER = 40f
    const val MIN_ZONE_DISTANCE = 6.0
    const val UNDERGROUND_MARGIN = 6
    const val MAX_SPAWN_PASSES = 16
    const val MAX_EMPTY_PASSES = 8
    /**
     * For example, clampCount(15, 12) gives 12 and clampCount(-3, 12) gives 0; a negative max
     * makes coerceIn throw.
     */
    fun clampCount(value: Int, max: Int) = value.coerceIn(MIN_SPAWN_COUNT, max)
}
