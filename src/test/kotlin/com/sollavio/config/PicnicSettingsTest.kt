package com.sollavio.config

import com.sollavio.PicnicTier
import dev.architectury.platform.Platform
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotNull
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test
import java.nio.file.Files
import java.nio.file.Path

/**
 * Checks PicnicSettings.load against a real file. A missing file is written with defaults, a
 * partial file keeps defaults for the entries it leaves out and clamps values out of range, and a
 * broken file keeps the last values, sets fileError and is not overwritten until a later load
 * succeeds. The config folder is moved to one temp directory before all tests, so every test
 * shares the same file and writes or deletes it first.
 */
class PicnicSettingsTest {
    companion object {
        private val folder: Path = Files.createTempDirectory("picnic-settings")
        private val file: Path = folder.resolve("cobblemon_picnic.json")

        @JvmStatic
        @BeforeAll
        fun useTempFolder() = Platform.setConfigFolder(folder)
    }

    @Test
    fun missingFileIsWrittenWithDefaults() {
        Files.deleteIfExists(file)
        // load returns true after creating the missing file.
        assertTrue(PicnicSettings.load())
        assertTrue(Files.readString(file).contains("\"lightLevel\": ${PicnicSettings.DEFAULT_LIGHT}"))
    }

    @Test
    fun fileNamingSomeTiersKeepsTheOthersAndClampsValues() {
        // Only BASIC is given a cap, the EXPERT radius is above the maximum, the light level is
        // above 15, and the multiplier is below 1.0.
        Files.writeString(file, """{"spawnCaps": {"BASIC": 9}, "radii": {"EXPERT": 900.0}, "lightLevel": 40, "auraFullTableMultiplier": 0.5}""")
        assertTrue(PicnicSettings.load())
        assertEquals(9, PicnicSettings.spawnCap(PicnicTier.BASIC))
        // A tier left out of the file keeps its own built-in cap.
        assertEquals(PicnicTier.ADVANCED.spawnCap, PicnicSettings.spawnCap(PicnicTier.ADVANCED))
        assertEquals(PicnicSettings.MAX_REROLL_RADIUS, PicnicSettings.radius(PicnicTier.EXPERT))
        assertEquals(15, PicnicSettings.lightLevel)
        // 0.5 is raised to 1.0.
        assertEquals(1.0, PicnicSettings.auraFullTableMultiplier)
    }

    @Test
    fun brokenFileKeepsValuesAndIsNotOverwrittenUntilALoadSucceeds() {
        Files.writeString(file, """{"washFriendship": 7}""")
        // A good load first makes 7 the last known value.
        assertTrue(PicnicSettings.load())
        Files.writeString(file, "{ not json")
        // An unparseable file makes load return false and keeps 7.
        assertFalse(PicnicSettings.load())
        assertNotNull(PicnicSettings.fileError)
        assertEquals(7, PicnicSettings.washFriendship)
        // A change made while the file is broken is not written, as the next line checks.
        PicnicSettings.setWashFriendship(11)
        assertEquals("{ not json", Files.readString(file))
        Files.writeString(file, """{"washFriendship": 3}""")
        assertTrue(PicnicSettings.load())
        // A successful load clears fileError and takes the file's value.
        assertNull(PicnicSettings.fileError)
        assertEquals(3, PicnicSettings.washFriendship)
    }
}
