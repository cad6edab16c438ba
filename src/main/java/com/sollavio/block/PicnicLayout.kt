package com.sollavio.block

import net.minecraft.core.Direction

/**
 * Pure geometry for the 3x3 picnic framework, anchored by the facing direction so one end of
 * the table is always the basket edge.
 *
 * Seats sit on the two outer columns, preferring the row at the end away from the basket, and
 * face inward toward the middle column. The middle column holds the table cells and the basket.
 *
 * Coordinates: (col, row) with col,row 0..2. When the facing lies on the Z axis: col = X, row = Z;
 * otherwise the two are swapped.
 */
object PicnicLayout {

    const val WIDTH = 3
    const val DEPTH = 3

    enum class Role { TABLE, SEAT, BASKET, PLAIN }

    /**
     * Facing on the Z axis keeps col = X and row = Z; an X-axis facing swaps them, so every offset
     * lookup passes through this one test.
     */
    private fun wideAlongX(facing: Direction): Boolean = facing.axis == Direction.Axis.Z

    /** Row that is the basket edge; the opposite row is the table's far end. */
    private fun basketRow(facing: Direction): Int = if (facing.axisDirection == Direction.AxisDirection.POSITIVE) 2 else 0

    /**
     * Always the opposite end from the basket: row 0 when the basket row is 2, and row 2 when it
     * is 0.
     */
    private fun frontRow(facing: Direction): Int = 2 - basketRow(facing)

    /** Every in-bounds cell as an (offX, offZ) offset from the anchor (no corner cutouts). */
    fun cellOffsets(facing: Direction): List<Pair<Int, Int>> = buildList {
        val wideX = wideAlongX(facing)
        for (col in 0 until WIDTH) for (row in 0 until DEPTH) {
            if (wideX) add(col to row) else add(row to col)
        }
    }

    /** (col,row) for an offset, or null off the block. */
    private fun localOf(offX: Int, offZ: Int, facing: Direction): Pair<Int, Int>? {
        // Inverse of cellOffsets: the same swap decides which offset is the column, so both agree
        // for any facing.
        val (col, row) = if (wideAlongX(facing)) offX to offZ else offZ to offX
        return if (col !in 0 until WIDTH || row !in 0 until DEPTH) null else col to row
    }

    // Seat priority: the two outer cells of the far (front) row first, then the two outer
    // cells of the middle row.
    private fun seatOrder(facing: Direction): List<Pair<Int, Int>> {
        val front = frontRow(facing)
        return listOf(
            0 to front, // LEFT front
            2 to front, // RIGHT front
            0 to 1,     // LEFT middle (fallback)
            2 to 1,     // RIGHT middle (fallback)
        )
    }

    /**
     * Null means the offset is off the 3x3 block; PLAIN is an outer cell past the requested seat
     * count, so seats = 2 leaves both middle-row outer cells PLAIN.
     */
    fun role(offX: Int, offZ: Int, facing: Direction, seats: Int): Role? {
        val local = localOf(offX, offZ, facing) ?: return null
        val (col, row) = local
        // The middle column is never a seat, even when seats exceeds the four listed positions.
        if (col == 1) return if (row == basketRow(facing)) Role.BASKET else Role.TABLE
        // indexOf on a Pair compares by value, so a matching (col,row) returns its priority slot;
        // the basket-row outer cells give -1 and stay PLAIN.
        val idx = seatOrder(facing).indexOf(local)
        return if (idx in 0 until seats) Role.SEAT else Role.PLAIN
    }

    /** 0-based seat index in seat priority order, or -1. */
    fun seatIndex(offX: Int, offZ: Int, facing: Direction): Int =
        localOf(offX, offZ, facing)?.let { seatOrder(facing).indexOf(it) } ?: -1

    /**
     * Horizontal facing for a seat block, pointing INWARD so the sitter looks at the table. With
     * wideAlongX the left column (x=0) faces EAST (+X); otherwise the outer column faces
     * SOUTH (+Z). Any other column gets the opposite direction.
     */
    fun seatFacing(offX: Int, offZ: Int, facing: Direction): Direction {
        val towardsInner = if (wideAlongX(facing)) Direction.EAST else Direction.SOUTH
        // An off-block offset is treated as column 0 and still gets a facing, not an error.
        val col = localOf(offX, offZ, facing)?.first ?: 0
        return if (col == 0) towardsInner else towardsInner.opposite
    }

    /** Row of a table cell in the middle column (col 1), or -1 for any other cell. */
    fun tableIndex(offX: Int, offZ: Int, facing: Direction): Int {
        val (col, row) = localOf(offX, offZ, facing) ?: return -1
        // The returned value is the raw row (0..2), not a count of table cells, so the numbers
        // skip the basket row.
        return if (col == 1 && row != basketRow(facing)) row else -1
    }

    /** The basket is the single middle-column block on the basket row. */
    fun isBasketCell(offX: Int, offZ: Int, facing: Direction): Boolean {
        val (col, row) = localOf(offX, offZ, facing) ?: return false
        return col == 1 && row == basketRow(facing)
    }

    /** The basket shares the table's facing. */
    fun basketFacing(facing: Direction): Direction = facing
}
