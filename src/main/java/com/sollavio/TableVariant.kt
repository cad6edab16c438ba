package com.sollavio

/**
 * A picnic table variant: a combination of a wood style and a dye color.
 *
 * @property wood one of [SollaVio.TABLE_WOODS].
 * @property color one of [SollaVio.TABLE_COLORS], the dye color of the cloth.
 */
data class TableVariant(val wood: String, val color: String) {

    /** Registry id of this variant, e.g. `<wood>_red_table` (`red_table` for the oak one, `<wood>_table` with no color). */
    val id: String get() = if (color.isEmpty()) "${wood}_table" else if (wood == DEFAULT_WOOD) "${color}_table" else "${wood}_${color}_table"

    companion object {
        /** Wood used by variants keeping the bare names (`<color>_table`). */
        const val DEFAULT_WOOD = "oak"

        /**
         * Parses a picnic table registry id into a [TableVariant], or null if the id isn't a recognized
         * picnic table. Accepts:
         *  - `<color>_table`        / `<color>_dark_table`  (wood-less, oak)
         *  - `<wood>_<color>_table`
         *  - `<wood>_table`         (wood with no color)
         * Derived from [SollaVio.TABLE_COLORS] and [SollaVio.TABLE_WOODS].
         */
        fun parse(id: String): TableVariant? {
            // Everything before the last colon is dropped, so a namespaced id such as
            // `mod:red_table` parses the same as `red_table`.
            val path = id.substringAfterLast(':').removeSuffix("_table")
            // If removing the suffix changed nothing, the id did not end in `_table`.
            if (path == id.substringAfterLast(':')) return null // not a *_table id
            // bare color (`<color>_table`) -> oak variant
            if (path in SollaVio.TABLE_COLORS) return TableVariant(DEFAULT_WOOD, path)
            // bare wood (`<wood>_table`) -> that wood with an empty color
            if (path in SollaVio.TABLE_WOODS) return TableVariant(path, "")
            // fold a `_dark` suffix onto its matching TABLE_COLORS entry
            val core = path.removeSuffix("_dark")
            // Only a `_dark` ending whose remainder is a known color matches here; any other
            // `_dark` path falls through to the wood-prefix match.
            if (core != path && core in SollaVio.TABLE_COLORS) return TableVariant(DEFAULT_WOOD, core)
            // `<wood>_<color>_table`: prefer the longest matching wood
            val wood = SollaVio.TABLE_WOODS
                .filter { path.startsWith("${it}_") }
                .maxByOrNull { it.length }
                ?: return null
            // With the longest wood removed, the remainder must be exactly one color, or the id is
            // rejected.
            val color = path.removePrefix("${wood}_")
            return if (color in SollaVio.TABLE_COLORS) TableVariant(wood, color) else null
        }
    }
}
