/*
 * Checks that the battle seeker item appears in rolled chest loot, never in a mob's loot, and
 * disappears from the chests when its setting is off or when "lumymon" is listed as loaded. Either
 * change takes effect only after a /reload. Each test instance boots its own fabric host with a
 * fixed random seed. seekers() counts the seeker over 200 rolls of one table, which lets the test
 * compare the tables before and after each reload.
 */
package com.sollavio

import dev.architectury.platform.Platform
import host.rollLoot
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class BattleSeekerLootTest {
    /**
     * Seeding the level random with 3 makes every 200-roll sample repeatable, so the presence and
     * absence checks are stable.
     */
    private val host = bootHost("fabric").apply { level.random.setSeed(3) }
    private val chests = listOf("minecraft:chests/simple_dungeon", "minecraft:chests/village/village_plains_house")

    /**
     * The roll map only holds ids that came up at least once, so a missing seeker counts as 0
     * instead of failing the lookup.
     */
    private fun seekers(table: String) = host.rollLoot(table, 200)["cobblemon_picnic:battle_seeker"] ?: 0

    @Test
    fun chestTablesHoldBattleSeekersUntilTheSettingIsOffOrTheOtherModHidesOursAndReloaded() {
        val dungeon = host.rollLoot(chests[0], 200)
        assertTrue(dungeon.keys.containsAll(listOf("minecraft:bread", "minecraft:string", "cobblemon_picnic:battle_seeker")), "$dungeon")
        assertEquals(0, seekers("minecraft:entities/zombie"))
        host.run("/picnic config battleseeker enabled false")
        // Turning the setting off does not change the loaded tables, so seekers still roll until
        // the reload below.
        assertTrue(chests.all { seekers(it) > 0 })
        assertEquals(listOf("Reloading!"), host.messagesOf("/reload"))
        assertEquals(0, chests.sumOf(::seekers))

        host.run("/picnic config battleseeker enabled true")
        Platform.LOADED_MODS += "lumymon" // the other mod's seeker stands in for ours
        // The finally removes the mod id again even if the assertion fails, because LOADED_MODS is
        // global and later reloads and tests read it.
        try {
            host.run("/reload")
            assertEquals(0, chests.sumOf(::seekers))
        } finally {
            Platform.LOADED_MODS -= "lumymon"
        }
        // With the other mod gone and the setting still on, one more reload brings the seeker back
        // to both chests.
        host.run("/reload")
        assertTrue(chests.all { seekers(it) > 0 })
    }
}
