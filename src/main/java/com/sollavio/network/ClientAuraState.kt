package com.sollavio.network

/** The shiny-aura readout for the local player's area. */
object ClientAuraState {
    /**
     * Written from any thread and read from others, so the field is volatile and replaced whole
     * rather than mutated.
     */
    @Volatile
    var status: ShinyAuraStatus = ShinyAuraStatus.NONE
        private set

    fun update(value: ShinyAuraStatus) {
        status = value
    }
}
