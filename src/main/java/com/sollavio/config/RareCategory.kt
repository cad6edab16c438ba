package com.sollavio.config

/**
 * The rare buckets a [RareProtection] carries a flag for, each with its display label.
 */
enum class RareCategory(val label: String) {
    /**
     * The label is what gets displayed; ULTRA_BEAST uses the property-style spelling "ultraBeast".
     */
    SHINY("shiny"),
    LEGENDARY("legendary"),
    MYTHICAL("mythical"),
    ULTRA_BEAST("ultraBeast"),
}
