package com.sollavio.config

import com.sollavio.PicnicTier
import com.sollavio.bootHost
import com.sollavio.messagesOf
import dev.architectury.platform.Platform
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.nio.file.Files

/**
 * Follows the config file through commands on a fabric host. A change is written to the file, a
 * hand edit is read back by /picnic reload, a broken file produces an error and blocks saving, and
 * negative counts in a repaired file are raised to zero. The host is booted inside the test, which
 * gives it its own temp config folder.
 */
class SettingsFileTest {
    @Test
    fun fileIsWrittenReloadedAndLeftAloneWhileBroken() {
        val host = bootHost("fabric")
        val file = Platform.getConfigFolder().resolve("cobblemon_picnic.json")
        host.run("/picnic config wash friendship 9")
        assertTrue(Files.readString(file).contains("\"washFriendship\": 9"))
        // The file is edited directly to show that reload reads the file and not the values in
        // memory.
        Files.writeString(file, Files.readString(file).replace("\"washFriendship\": 9", "\"washFriendship\": 12"))
        assertEquals(listOf("Picnic config reloaded."), host.messagesOf("/picnic reload"))
        assertEquals(12, PicnicSettings.washFriendship)
        Files.writeString(file, "{ broken")
        assertTrue(host.messagesOf("/picnic reload").single().startsWith("Could not read"))
        // While the file is broken, the change reply includes a line starting "Not saved", and the
        // file stays exactly as written.
        assertTrue(host.messagesOf("/picnic config wash friendship 3").any { it.startsWith("Not saved") })
        assertEquals("{ broken", Files.readString(file))
        // A negative BASIC cap and a negative HOT fuel cost are both raised to 0.
        Files.writeString(file, """{"washFriendship": 4, "spawnCaps": {"BASIC": -3}, "fuelCosts": {"HOT": -1}}""")
        host.run("/picnic reload")
        assertEquals(4, PicnicSettings.washFriendship)
        assertEquals(0, PicnicSettings.spawnCap(PicnicTier.BASIC))
        assertEquals(0, PicnicSettings.fuelCost(PicnicTier.HOT))
    }
}
