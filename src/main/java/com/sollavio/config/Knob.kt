package com.sollavio.config

/**
 * One tunable behaviour exposed by a feature: either a single [Setting] or a [KeyedSetting]
 * holding one value per key.
 */
sealed class Knob(val name: String) {
    /** Puts this knob back to its default — on every key of it, for a [KeyedSetting]. */
    abstract fun reset()

    /** The knob's name and current value(s) on one line, either shape. */
    abstract fun describe(): String
}
