package com.sollavio.network

/**
 * The shiny-aura readout — how many seats are filled out of the maximum, the odds multiplier and
 * the odds denominator. [active] is true only when at least one seat is filled and the multiplier
 * is above 1.
 */
data class ShinyAuraStatus(val seated: Int, val maxSeats: Int, val multiplier: Float, val oddsDenominator: Float) {
    /**
     * With seated 2 and multiplier 1.0 this is false; with seated 0 and any multiplier it is also
     * false.
     */
    val active: Boolean get() = seated > 0 && multiplier > 1f

    companion object {
        /** No aura: nothing seated, neutral multiplier. */
        val NONE = ShinyAuraStatus(
            seated = 0,
            maxSeats = 0,
            multiplier = 1f,
            oddsDenominator = 0f,
        )
    }
}
