/*
 * Checks the /picnic command on a shared fabric host. The tests cover the listing, setting a value
 * by feature and setting, the "default" keyword, resetting one feature or everything, empty stats,
 * and refusing out-of-range values and commands from non-operators. Each test ends with settings
 * back at their defaults or put back in a finally block.
 */
package com.sollavio.command

import com.sollavio.PicnicTier
import com.sollavio.bootHost
import com.sollavio.config.PicnicSettings
import com.sollavio.messagesOf
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class PicnicCommandTest {
    companion object {
        private val host = bootHost("fabric")
    }

    @Test
    fun listingChangesDefaultsResetsAndEmptyStats() {
        val listing = host.messagesOf("/picnic")
        assertEquals("--- Picnic settings ---", listing.first())
        assertEquals("/picnic config <feature> <setting> <value|default>", listing.last())
        // The reply echoes the setting as name=value.
        assertEquals(listOf("reroll cooldown=12.5"), host.messagesOf("/picnic config reroll cooldown 12.5"))
        assertEquals(12.5, PicnicSettings.rerollCooldownSeconds)
        // spawncap takes a tier before the value.
        host.messagesOf("/picnic config reroll spawncap expert 20")
        assertEquals(20, PicnicSettings.spawnCap(PicnicTier.EXPERT))
        host.messagesOf("/picnic config reroll cooldown default", "/picnic config wash friendship 9")
        // "default" puts the cooldown back to its default of 5.0.
        assertEquals(5.0, PicnicSettings.rerollCooldownSeconds)
        assertTrue(host.messagesOf("/picnic config wash reset").first().contains("wash is back to its defaults"))
        assertEquals(PicnicSettings.DEFAULT_WASH_FRIENDSHIP, PicnicSettings.washFriendship)
        // A full reset also undoes the expert spawn cap set above.
        host.messagesOf("/picnic reset")
        assertEquals(PicnicTier.EXPERT.spawnCap, PicnicSettings.spawnCap(PicnicTier.EXPERT))
        assertTrue(host.messagesOf("/picnic stats").contains("No spawns recorded yet."))
    }

    @Test
    fun outOfBoundsValuesAndNonOpsAreRefused() {
        // 9999 is out of bounds, so the cooldown keeps its default.
        host.messagesOf("/picnic config reroll cooldown 9999")
        assertEquals(PicnicSettings.DEFAULT_REROLL_COOLDOWN, PicnicSettings.rerollCooldownSeconds)
        host.op = false
        try {
            // As a non-operator, each of these four commands is refused. The unchanged cooldown
            // shows that the set did nothing.
            for (line in listOf("/picnic config reroll cooldown 7", "/picnic reset", "/picnic reload", "/picnic stats reset")) host.run(line)
            assertEquals(PicnicSettings.DEFAULT_REROLL_COOLDOWN, PicnicSettings.rerollCooldownSeconds)
            // The bare listing still answers a non-operator.
            assertTrue(host.messagesOf("/picnic").isNotEmpty())
        } finally {
            host.op = true
        }
    }
}
