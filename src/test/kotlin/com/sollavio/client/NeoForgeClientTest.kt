/*
 * Uses a neoforge host to check that the config screen opens with its title and saves a changed
 * value. It also checks that a held expert table draws the same nine parts as the placed table,
 * scaled to a third and lit with the item light passed in.
 */
package com.sollavio.client

import com.sollavio.bootHost
import com.sollavio.config.PicnicSettings
import host.give
import host.openConfigScreen
import host.renderPass
import host.setConfig
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

/** The config screen through the config-screen extension point, and the held table item drawn through ExtensionRenderer, on NeoForge. */
class NeoForgeClientTest {
    companion object {
        private val host = bootHost("neoforge")
    }

    @Test
    fun configScreenFromTheExtensionPoint() {
        assertEquals("Cobblemon Picnic Settings", host.openConfigScreen().title.string)
        // A setting found by its three words gets the value 3, and saving applies it to
        // PicnicSettings.
        host.setConfig(listOf("Trainer", "level", "gap", "3"))
        host.run("config save")
        assertEquals(3, PicnicSettings.trainerLevelGap)
    }

    @Test
    fun heldTableDrawsThePlacedStructureScaledAndLit() {
        host.give("cobblemon_picnic:expert_picnic_table", 2, TABLE_VARIANTS)
        host.run("use 3 63 0 up")
        // The pass lists the placed table's header and nine draws at indices 0 to 9, then the held
        // item's header at 10 and its draws after it.
        val pass = host.renderPass(itemLight = 0)
        assertEquals("held cobblemon_picnic:expert_picnic_table (light 0): 9 draws", pass[10])
        val placed = pass.subList(1, 10)
        val held = pass.drop(11)
        // Part names are compared without their positions and after sorting, because the held
        // draws use different coordinates and order.
        assertEquals(placed.map { it.substringBefore(" at ") }.sorted(), held.map { it.substringBefore(" at ") }.sorted())
        assertTrue(held.all { it.endsWith(" scale 0.33 light f000f0") })
        assertTrue("  blue_picnic_basket at 0.50,0.50,0.83 scale 0.33 light f000f0" in held)
        // A different item light shows up in the last draw, so the held table uses the light it is
        // given.
        assertTrue(host.renderPass(itemLight = 0x500050).last().endsWith(" light 500050"))
    }
}
