package com.sollavio.network

/**
 * Client-side copy of the last settings the server pushed; holds defaults until the first sync
 * arrives.
 */
object ClientSettings {
    @Volatile
    var current: SyncedSettings = SyncedSettings()
        private set

    fun update(value: SyncedSettings) {
        current = value
    }

    /** Drop the cached snapshot and fall back to the defaults. */
    fun forget() {
        current = SyncedSettings()
    }
}
