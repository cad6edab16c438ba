/*
 * Checks that TableVariant.parse splits table ids into wood and colour, with or without a
 * namespace and with either part missing, and that it returns null for ids it does not know. It
 * also checks that id rebuilds the wood_colour_table form.
 */
package com.sollavio

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class TableVariantTest {
    @Test
    fun parsesEveryIdShape() {
        // The namespace is dropped, and a missing wood falls back to oak.
        assertEquals(TableVariant("oak", "red"), TableVariant.parse("cobblemon_picnic:red_table"))
        assertEquals(TableVariant("birch", ""), TableVariant.parse("birch_table"))
        // "blue_dark_table" gives oak and blue, so a lone "dark" after the colour is not read as a
        // wood.
        assertEquals(TableVariant("oak", "blue"), TableVariant.parse("blue_dark_table"))
        assertEquals(TableVariant("dark_oak", "light_gray"), TableVariant.parse("dark_oak_light_gray_table"))
        assertEquals("dark_oak_light_gray_table", TableVariant("dark_oak", "light_gray").id)
    }

    @Test
    fun rejectsUnknownIds() {
        // The three nulls cover a non-table suffix, an unknown colour ("teal") and an unknown wood
        // ("plastic").
        assertNull(TableVariant.parse("red_bench"))
        assertNull(TableVariant.parse("birch_teal_table"))
        assertNull(TableVariant.parse("plastic_red_table"))
    }
}
