/*
 * Stores a multiplier per UUID in a concurrent map. Values of 1 or below are removed, so lookups
 * fall back to 1.
 */
package com.sollavio.event

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

object PicnicAura {
    private val active = ConcurrentHashMap<UUID, Double>()

    fun set(uuid: UUID, multiplier: Double) {
        if (multiplier > 1.0) active[uuid] = multiplier else active.remove(uuid)
    }

    fun clear(uuid: UUID) {
        active.remove(uuid)
    }

    fun multiplierFor(uuid: UUID): Double = active[uuid] ?: 1.0
}
