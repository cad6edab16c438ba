/*
 * Boots the host for "neoforge" and checks lines of its registration summary, each picked by a
 * unique prefix: flammable blocks, key mapping, client screens and renderers, item extensions,
 * cutout block count and config screen.
 */
package com.sollavio.start

import com.sollavio.bootHost
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class NeoForgeStartTest {
    @Test
    fun neoForgeStartsThroughTheModBus() {
        val lines = bootHost("neoforge").registrations()
        fun line(prefix: String) = lines.single { it.startsWith(prefix) }
        assertTrue(line("flammable").startsWith("flammable: 5 blocks (5, 20)"))
        assertTrue(line("client key mappings").contains("key.cobblemon_picnic.recall_party"))
        assertTrue(line("client menu screens").endsWith(": 1") && line("client entity renderers").endsWith(": 1"))
        assertTrue(line("client item extensions").endsWith(": 6"))
        assertTrue(line("client cutout blocks").endsWith(": 236"))
        assertTrue(line("config screen").endsWith("yes"))
    }
}
