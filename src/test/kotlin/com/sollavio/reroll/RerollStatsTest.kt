/*
 * Boots a NeoForge host, runs one free re-roll at a basic table with one wild Pokémon present, and
 * checks the event log file, the stats file and each /picnic stats subcommand. The species
 * breakdown is read back from the live wilds so the assertions do not depend on which species
 * spawned. It ends by showing that a stats reset clears the overall totals but leaves the
 * per-player count at 1.
 */
package com.sollavio.reroll

import com.cobblemon.mod.common.Cobblemon
import com.sollavio.bootHost
import com.sollavio.messagesOf
import host.*
import java.nio.file.Files
import net.minecraft.core.BlockPos
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class RerollStatsTest {
    @Test
    fun eachRerollIsLoggedAndTheStatsCommandsSummariseIt() {
        val host = bootHost("neoforge")
        host.messagesOf("/picnic config reroll fuelcost basic 0")
        // Shiny rate 1 makes every spawn shiny, so the summary reads 5 shinies at about 1 in 1.
        Cobblemon.config.shinyRate = 1f
        host.give("cobblemon_picnic:basic_picnic_table")
        host.rightClick(BlockPos(0, 63, 3))
        host.summonWild("Pikachu", 4.5, 64.0, 4.5)
        host.rightClick(BlockPos(0, 64, 3))
        val species = host.wildPokemon().groupingBy { it.pokemon.species.name }.eachCount()
        // One re-roll writes exactly one line to the JSON-lines event log and sets "rerolls":1 in
        // the stats file.
        assertEquals(1, Files.readAllLines(host.configDir.resolve("cobblemon_picnic_events.jsonl")).size)
        assertTrue(Files.readString(host.configDir.resolve("cobblemon_picnic_stats.json")).contains("\"rerolls\":1"))
        val all = host.messagesOf("/picnic stats")
        // The one summoned Pikachu is the single despawn, and 5 Pokémon spawned.
        assertTrue(all.containsAll(listOf("Rerolls: 1", "Pokémon spawned: 5  ·  despawned: 1", "Shinies spawned: 5 (≈1 in 1)", "Distinct species: ${species.size}")), "$all")
        assertTrue(host.messagesOf("/picnic stats player Player").contains("Re-rolls: 1"))
        assertTrue(host.messagesOf("/picnic stats dimension \"minecraft:overworld\"").contains("Pokémon spawned: 5  ·  despawned: 1"))
        // A dimension with no records gets a single "nothing recorded" line.
        assertEquals(listOf("Nothing recorded for Picnic stats in minecraft:the_nether."), host.messagesOf("/picnic stats dimension \"minecraft:the_nether\""))
        val (name, count) = species.entries.first()
        assertTrue(host.messagesOf("/picnic stats species $name").contains("Pokémon spawned: $count  ·  despawned: 1"))
        // Species suggestions list exactly the species that spawned.
        assertEquals(species.keys.sorted(), host.suggest("/picnic stats species").sorted())
        assertTrue(host.messagesOf("/picnic stats shiny").any { it.startsWith("Shinies: 5 (≈1 in 1)") })
        // After the reset the overall count is 0, while the per-player count stays at 1.
        host.messagesOf("/picnic stats reset")
        assertTrue(host.messagesOf("/picnic stats").contains("Rerolls: 0"))
        assertTrue(host.messagesOf("/picnic stats player Player").contains("Re-rolls: 1"))
    }
}
