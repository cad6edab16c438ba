package com.sollavio.network

import com.sollavio.config.PicnicSettings

/**
 * Subset of the picnic settings that is mirrored to the client.
 */
data class SyncedSettings(
    val washEnabled: Boolean = true,
    val washRequiresTable: Boolean = true,
    val playEnabled: Boolean = true,
    val playRequiresTable: Boolean = true,
    val actionDistance: Double = 25.0,
    val battleSeekerEnabled: Boolean = true,
) {
    /**
     * Field names need not match the config: playRequiresTable is read from
     * PicnicSettings.slimeballRequiresTable. Each call builds a fresh instance from the values at
     * that moment, so later config edits are not seen until current() runs again.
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
