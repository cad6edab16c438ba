/*
 * Checks PicnicLayout's mapping from cells of the 3×3 footprint to roles for each facing and seat
 * count. It also checks which way a seat faces and which table index a cell gets.
 */
package com.sollavio.block

import com.sollavio.block.PicnicLayout.Role
import net.minecraft.core.Direction
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class PicnicLayoutTest {
    /** The roles as rows of z, each a string of x: T table, S seat, B basket, . plain. */
    private fun grid(facing: Direction, seats: Int) = (0..2).joinToString("/") { z ->
        (0..2).joinToString("") { x ->
            when (PicnicLayout.role(x, z, facing, seats)) { Role.TABLE -> "T"; Role.SEAT -> "S"; Role.BASKET -> "B"; else -> "." }
        }
    }

    @Test
    fun rolesFollowFacingAndSeatCount() {
        // Facing north with 4 seats, the basket sits alone in the middle of row z=0, and the two
        // rows behind it are seat, table, seat.
        assertEquals(".B./STS/STS", grid(Direction.NORTH, 4))
        // Facing south the layout flips: the basket moves to row 2, and with only 2 seats both sit
        // in row 0.
        assertEquals("STS/.T./.B.", grid(Direction.SOUTH, 2))
        // Facing east with 3 seats, the table runs along row 1, the basket ends it at x=2, and the
        // seats fill three of the free side cells.
        assertEquals("SS./TTB/S..", grid(Direction.EAST, 3))
        // x=3 lies outside the 0..2 footprint, so the role is null.
        assertEquals(null, PicnicLayout.role(3, 0, Direction.NORTH, 4))
    }

    @Test
    fun seatsFaceInwardAndTableSpotsSkipTheBasketRow() {
        assertEquals(Direction.EAST, PicnicLayout.seatFacing(0, 2, Direction.NORTH))
        assertEquals(Direction.NORTH, PicnicLayout.seatFacing(0, 2, Direction.WEST))
        // Facing north in column 1, row z=0 is the basket row and gets -1, and the table rows z=1
        // and z=2 get 1 and 2.
        assertEquals(listOf(-1, 1, 2), (0..2).map { PicnicLayout.tableIndex(1, it, Direction.NORTH) })
    }
}
