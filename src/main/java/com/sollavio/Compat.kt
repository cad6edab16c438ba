package com.sollavio

import dev.architectury.platform.Platform

/**
 * Gates overlapping content, detected at runtime through Architectury's Platform.isModLoaded so the
 * common module compiles without the target mods present.
 *
 *  - Handcrafted loaded: benches are hidden.
 *  - Cobblefurnies loaded: oak tables are hidden; other woods are still offered.
 *  - Lumymon loaded: the Battle Seeker is hidden.
 */
object Compat {
    private const val HANDCRAFTED = "handcrafted"
    private const val COBBLEFURNIES = "cobblefurnies"
    private const val LUMYMON = "lumymon"

    /**
     * Each read queries Platform.isModLoaded anew rather than caching the result.
     */
    val hidesBenches: Boolean get() = Platform.isModLoaded(HANDCRAFTED)
    val hidesOakTables: Boolean get() = Platform.isModLoaded(COBBLEFURNIES)
    val hidesBattleSeeker: Boolean get() = Platform.isModLoaded(LUMYMON)

    /**
     * Only oak is filtered, and only while Cobblefurnies is loaded; every variant is offered
     * otherwise.
     */
    fun offers(variant: TableVariant): Boolean =
        !(hidesOakTables && variant.wood == "oak")
}
