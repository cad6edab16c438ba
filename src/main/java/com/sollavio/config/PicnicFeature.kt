package com.sollavio.config

import com.sollavio.PicnicTier

private const val MAX_COUNT = 10_000
private const val MAX_DISTANCE = 512.0
private const val MAX_SECONDS = 3600.0

/** An on/off knob named `enabled`. */
internal fun enabled(
    initial: Boolean,
    read: () -> Boolean,
    write: (Boolean) -> Unit,
    note: (() -> String)? = null,
): Setting<Boolean> = Setting("enabled", SettingType.Flag, initial, read, write, note)

/**
 * Covers every PicnicTier, keyed by its lowercase name, with counts limited to 0..MAX_COUNT when
 * given by command.
 */
internal fun perTier(
    name: String,
    default: (PicnicTier) -> Int,
    read: (PicnicTier) -> Int,
    write: (PicnicTier, Int) -> Unit,
): KeyedSetting<PicnicTier, Int> =
    KeyedSetting(name, PicnicTier.entries, { it.name.lowercase() }, SettingType.Whole(0, MAX_COUNT), default, read, write)

/**
 * Distances by command are limited to 0..128, not MAX_DISTANCE. Direct calls to set are not
 * range-checked.
 */
internal fun perTierDistance(
    name: String,
    default: (PicnicTier) -> Double,
    read: (PicnicTier) -> Double,
    write: (PicnicTier, Double) -> Unit,
): KeyedSetting<PicnicTier, Double> = KeyedSetting(
    name, PicnicTier.entries, { it.name.lowercase() }, SettingType.Decimal(0.0, 128.0), default, read, write,
)

/** The deploy distance range from [PicnicSettings], as one readable line. */
internal fun deployBand(): String =
    "party lands ${PicnicSettings.deployDistanceMin} to ${PicnicSettings.deployDistanceMax} blocks out"
