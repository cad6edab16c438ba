/*
 * Holds the picnic settings that are mirrored to the client, as an immutable data class whose
 * defaults come from the PicnicSettings DEFAULT_ constants; current() builds an instance from the
 * live PicnicSettings values.
 */
package com.sollavio.network

import com.sollavio.config.PicnicSettings

/**
 * Subset of the picnic settings that is mirrored to the client.
 */
data class SyncedSettings(
    val washEnabled: Boolean = PicnicSettings.DEFAULT_WASH_ENABLED,
    val washRequiresTable: Boolean = PicnicSettings.DEFAULT_WASH_REQUIRES_TABLE,
    val playEnabled: Boolean = PicnicSettings.DEFAULT_PLAY_ENABLED,
    val playRequiresTable: Boolean = PicnicSettings.DEFAULT_SLIMEBALL_REQUIRES_TABLE,
    val actionDistance: Double = PicnicSettings.DEFAULT_ACTION_DISTANCE,
    val battleSeekerEnabled: Boolean = PicnicSettings.DEFAULT_BATTLE_SEEKER_ENABLED,
) {
    /**
     * current() reads each PicnicSettings property once at call time, so the snapshot does not
     * follow later config changes; playRequiresTable is filled from slimeballRequiresTable.
     */
    companion object {
        /** Snapshot of the current config. */
        fun current() = SyncedSettings(
            washEnabled = PicnicSettings.washEnabled,
            washRequiresTable = PicnicSettings.washRequiresTable,
            playEnabled = PicnicSettings.playEnabled,
            playRequiresTable = PicnicSettings.slimeballRequiresTable,
            actionDistance = PicnicSettings.actionDistance,
            battleSeekerEnabled = PicnicSettings.battleSeekerEnabled,
        )
    }
}
