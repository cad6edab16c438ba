/*
 * Uses a fabric host to check the client side. This covers the config screen opened through Mod
 * Menu (saving, discarding and refusing out-of-range input), the notices that screen shows for a
 * remote server or an unreadable file, the table item's tooltip built from its variants component,
 * and the render pass for a placed table and a seat. The tests share one host and the path of its
 * config file through the companion object. TABLE_VARIANTS is also given to the held table in
 * NeoForgeClientTest.
 */
package com.sollavio.client

import com.sollavio.bootHost
import com.sollavio.config.PicnicSettings
import dev.architectury.platform.Platform
import dev.architectury.registry.client.rendering.RenderTypeRegistry
import host.configLines
import host.give
import host.openConfigScreen
import host.renderPass
import host.setConfig
import host.tooltip
import net.minecraft.client.renderer.RenderType
import net.minecraft.core.registries.BuiltInRegistries
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Files

/**
 * The bad campfire id and the "nope:gone" bench mix invalid entries with valid ones, so the
 * tooltip and render tests can show that only the valid ones are listed.
 */
const val TABLE_VARIANTS = """cobblemon_picnic:variants={"table":"cobblemon_picnic:birch_blue_table","basket":"cobblemon_picnic:blue_picnic_basket",""" +
    """"campfire":"bad id!","benches":["cobblemon_picnic:spruce_dining_bench","nope:gone","cobblemon_picnic:cherry_dining_bench"]}"""

/** The config screen through Mod Menu, the table item tooltip and the render passes (placed table, seat, cutout layers) on Fabric. */
class ClientJobsTest {
    companion object {
        private val host = bootHost("fabric")
        private val file = Platform.getConfigFolder().resolve("cobblemon_picnic.json")
    }

    @Test
    fun configScreenFromModMenuSavesOrDiscards() {
        host.openConfigScreen()
        val lines = host.configLines()
        // The six section headers appear in this order.
        assertEquals(listOf("[General]", "[Table Tiers]", "[Shiny Aura]", "[Interactions]", "[Battle]", "[Protection & seating]"), lines.filter { it.startsWith("[") })
        // Each of the 52 setting lines shows its default next to its value.
        assertEquals(52, lines.count { it.contains(" (default ") })
        assertTrue("  26. Wash friendship = 50 (default 50)" in lines && "  14. Expert spawn cap = 12 (default 12)" in lines)
        // setConfig finds a line by its words or, as in the second call, by its number, and the
        // last element is the new value.
        host.setConfig(listOf("Wash", "friendship", "12"))
        host.setConfig(listOf("14", "20"))
        // Saving applies the values to PicnicSettings, writes the file and returns to the Mods
        // screen.
        host.run("config save")
        assertEquals(12, PicnicSettings.washFriendship)
        assertEquals(20, PicnicSettings.spawnCap(com.sollavio.PicnicTier.EXPERT))
        assertTrue(Files.readString(file).contains("\"washFriendship\": 12"))
        assertEquals("Mods", host.minecraft!!.screen!!.title.string)
        // The file is saved as a snapshot here; the discarded and refused edits below must leave
        // it unchanged.
        val saved = Files.readString(file)
        host.openConfigScreen()
        host.setConfig(listOf("Wash", "friendship", "30"))
        host.run("config close")
        host.openConfigScreen()
        // 99 is above the light level's maximum of 15, so the line reports an error and a later
        // save keeps the default.
        assertTrue(host.setConfig(listOf("Light", "level", "99")).endsWith("error: Value too large, max 15"))
        host.run("config save")
        assertEquals(12, PicnicSettings.washFriendship)
        assertEquals(PicnicSettings.DEFAULT_LIGHT, PicnicSettings.lightLevel)
        assertEquals(saved, Files.readString(file))
    }

    @Test
    fun noticesShowForARemoteServerAndABrokenFile() {
        // The line mentioning shiny odds is filtered out, so only the situational notices are
        // counted.
        fun notices() = host.openConfigScreen().let { host.configLines().filter { it.startsWith("  - ") && !it.contains("shiny odds") } }
        assertEquals(emptyList<String>(), notices())
        host.run("connect remote")
        // A remote connection adds exactly one notice, shown in gold.
        assertTrue(notices().single().let { it.startsWith("  - You are playing on a server.") && it.endsWith("(gold)") })
        Files.writeString(file, "{ broken")
        host.run("/picnic reload")
        host.run("connect local")
        // After a broken file is reloaded, the single notice names the file and is shown in red.
        assertTrue(notices().single().let { it.startsWith("  - config/cobblemon_picnic.json could not be read") && it.endsWith("(red)") })
        // A readable file is written back so the shared host's settings load again for the other
        // tests.
        Files.writeString(file, "{}")
        host.run("/picnic reload")
    }

    @Test
    fun tooltipListsWhatTheTableIsBuiltFrom() {
        host.give("cobblemon_picnic:basic_picnic_table", 1, TABLE_VARIANTS)
        // Without shift, the tooltip only shows the hint to hold Shift.
        assertEquals(listOf("Basic Picnic Table", "Hold Shift to see what it's built from"), host.tooltip(false))
        // Seat numbers keep their positions in the benches list, so the invalid second entry
        // leaves a gap before "Seat 3". The bad campfire id is not listed at all.
        assertEquals(listOf("Basic Picnic Table", "Built from:", "  Birch Blue Table", "  Blue Picnic Basket",
            "  Seat 1: Spruce Dining Bench", "  Seat 3: Cherry Dining Bench"), host.tooltip(true))
        host.player.inventory.getSelected().shrink(1)
        host.give("cobblemon_picnic:basic_picnic_table")
        // An item without the component gets no hint and no list.
        assertEquals(listOf("Basic Picnic Table"), host.tooltip(true))
        host.player.inventory.getSelected().shrink(1)
        host.give("cobblemon_picnic:basic_picnic_table", 1, "cobblemon_picnic:variants={}")
        // An empty variants object also gets no hint.
        assertEquals(listOf("Basic Picnic Table"), host.tooltip(false))
    }

    @Test
    fun renderPassDrawsThePlacedTableAndNothingForTheSeat() {
        host.give("cobblemon_picnic:expert_picnic_table", 1, TABLE_VARIANTS)
        // Clicking the top of (3,63,0) places the expert table, whose block entity sits at
        // (2,64,0) and draws nine parts.
        host.run("use 3 63 0 up")
        val before = host.renderPass()
        assertEquals(listOf("cobblemon_picnic:picnic_table at 2,64,0: 9 draws",
            "  spruce_dining_bench[facing=east,shape=right] at 2,64,0 light f00000",
            "  cherry_dining_bench[facing=east,shape=left] at 2,64,1 light f00000",
            "  blue_table_cloth[south] at 3,64,0 light f00000",
            "  birch_table_frame[south] at 3,64,0 light f00000",
            "  blue_table_cloth[north] at 3,64,1 light f00000",
            "  birch_table_frame[north] at 3,64,1 light f00000",
            "  blue_picnic_basket at 3,64,2 light f00000",
            "  oak_dining_bench[facing=west,shape=left] at 4,64,0 light f00000",
            "  cherry_dining_bench[facing=west,shape=right] at 4,64,1 light f00000"), before)
        host.give("minecraft:red_dye")
        // Sneaking with red dye recolours the cloth at (3,64,1). The use on (2,64,0) without
        // sneaking then seats the player there.
        for (line in listOf("sneak", "use 3 64 1 up", "sneak off", "use 2 64 0 up")) host.run(line)
        val after = host.renderPass()
        // Only that cloth line changes, and the seat entity adds a line with no draws.
        assertEquals(before.map { it.replace("blue_table_cloth[north] at 3,64,1", "red_table_cloth[north] at 3,64,1") }
            + "entity cobblemon_picnic:seat at 2,64,0: 0 draws", after)
        // Every block in the mod's namespace is registered on the cutout render layer.
        val layers = RenderTypeRegistry.BLOCK_LAYERS
        assertTrue(BuiltInRegistries.BLOCK.keySet().filter { it.namespace == "cobblemon_picnic" }
            .all { layers[BuiltInRegistries.BLOCK.get(it)] == RenderType.cutout() })
    }
}
