package com.sollavio.config

/**
 * One on/off flag per [RareCategory], held as a single value.
 */
data class RareProtection(
    val shiny: Boolean = false,
    val legendary: Boolean = false,
    val mythical: Boolean = false,
    val ultraBeast: Boolean = false,
) {
    /**
     * The exhaustive when makes a new RareCategory fail to compile here until it is mapped to a
     * field.
     */
    fun of(category: RareCategory): Boolean = when (category) {
        RareCategory.SHINY -> shiny
        RareCategory.LEGENDARY -> legendary
        RareCategory.MYTHICAL -> mythical
        RareCategory.ULTRA_BEAST -> ultraBeast
    }

    /** A copy with one bucket changed and the others left exactly as they were. */
    fun with(category: RareCategory, value: Boolean): RareProtection = when (category) {
        // Only the named field changes, through copy; the receiver is never modified.
        RareCategory.SHINY -> copy(shiny = value)
        RareCategory.LEGENDARY -> copy(legendary = value)
        RareCategory.MYTHICAL -> copy(mythical = value)
        RareCategory.ULTRA_BEAST -> copy(ultraBeast = value)
    }
}
