package com.sollavio

import net.minecraft.resources.ResourceKey
import net.minecraft.world.level.Level
import net.minecraft.world.level.material.MapColor

/**
 * wireId must stay unique per entry, since fromWireId returns the first match.
 */
enum class PicnicTier(
    val blockId: String,
    val wireId: Int,
    val group: PicnicTierGroup,
    /** Fuel spent per spawn; tiers within a group cost the same. */
    val fuelCost: Int,
    /** Spawn-count ceiling; tiers within a group share it. */
    val spawnCap: Int,
    val radius: Double,
    val seats: Int,
    val mapColor: MapColor,
    val underwater: Boolean = false,
    val fireproof: Boolean = false,
    /** The table's home dimension (null: none). */
    val homeIn: ResourceKey<Level>? = null,
) {
    BASIC("basic_picnic_table", 0, PicnicTierGroup.BASIC, 7, 5, 32.0, 2, MapColor.COLOR_RED),
    ADVANCED("advanced_picnic_table", 1, PicnicTierGroup.ADVANCED, 5, 8, 48.0, 3, MapColor.COLOR_GREEN),
    EXPERT("expert_picnic_table", 2, PicnicTierGroup.EXPERT, 3, 12, 64.0, 4, MapColor.GOLD),
    DIVING("diving_picnic_table", 3, PicnicTierGroup.EXPERT, 3, 12, 64.0, 4, MapColor.WATER, underwater = true),
    HOT("hot_picnic_table", 4, PicnicTierGroup.EXPERT, 3, 12, 64.0, 4, MapColor.COLOR_ORANGE, fireproof = true, homeIn = Level.NETHER),
    STRANGE("strange_picnic_table", 5, PicnicTierGroup.EXPERT, 3, 12, 64.0, 4, MapColor.COLOR_PURPLE, homeIn = Level.END),
    ;

    /** True when exactly one of the dimension and the home dimension is the End. */
    fun driftsIn(dimension: ResourceKey<Level>): Boolean = (dimension == Level.END) != (homeIn == Level.END)

    /** True for Nether-homed tables outside the Nether. */
    fun scorchesIn(dimension: ResourceKey<Level>): Boolean = homeIn == Level.NETHER && dimension != Level.NETHER

    /**
     * Compares by group ordinal, so DIVING, HOT and STRANGE unlock whatever EXPERT does.
     */
    fun unlocks(required: PicnicTierGroup) = group.atLeast(required)

    companion object {
        // Unknown ids fall back to BASIC instead of throwing.
        fun fromWireId(id: Int): PicnicTier = entries.firstOrNull { it.wireId == id } ?: BASIC
    }
}
