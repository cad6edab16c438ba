/*
 * Boots the host for the "fabric" platform and checks its registration summary. Each line of the
 * summary is picked by its opening words and must hold the expected names or counts for common
 * content, client hooks and the config screen entry.
 */
package com.sollavio.start

import com.sollavio.bootHost
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class FabricStartTest {
    @Test
    fun fabricStartsCommonAndClientPartsAndModMenuEntry() {
        val lines = bootHost("fabric").registrations()
        // single fails the test unless exactly one summary line starts with the prefix, so each
        // prefix must stay unique, as "blocks" is beside "block entities".
        fun line(prefix: String) = lines.single { it.startsWith(prefix) }
        assertTrue(line("blocks").contains("expert_picnic_table") && line("blocks").contains("red_picnic_basket"))
        assertTrue(line("items").contains("poke_sponge"))
        assertTrue(line("block entities").endsWith("picnic_basket, picnic_table"))
        assertTrue(line("entities").endsWith("seat"))
        assertTrue(line("commands").contains("/picnic"))
        assertTrue(line("packets").contains("S2C cobblemon_picnic:settings_sync"))
        assertTrue(line("flammable").startsWith("flammable: 5 blocks (5, 20)"))
        assertTrue(line("client key mappings").contains("key.cobblemon_picnic.recall_party"))
        assertTrue(line("client hud hooks").endsWith(": 1") && line("client wheel hooks").endsWith(": 2"))
        assertTrue(line("client menu screens").endsWith(": 1") && line("client block entity renderers").endsWith(": 1"))
        assertTrue(line("config screen").endsWith("yes"))
    }
}
