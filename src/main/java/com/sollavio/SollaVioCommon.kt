package com.sollavio

/**
 * Loader-neutral entry point; each loader calls [init] once.
 */
object SollaVioCommon {
    const val MOD_ID = "cobblemon_picnic"

    /**
     * Forwards to SollaVio.init; calling it more than once is outside the contract stated
     * above.
     */
    fun init() {
        SollaVio.init()
    }
}
