/*
 * Boots NeoForge without the client. It checks that no key mappings, screens, item extensions or
 * block render layers were registered, while common registrations such as flammable blocks still
 * happen.
 */
package com.sollavio.start

import com.sollavio.bootHost
import dev.architectury.registry.client.keymappings.KeyMappingRegistry
import dev.architectury.registry.client.rendering.RenderTypeRegistry
import host.NeoForgeLoader
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test

class DedicatedServerStartTest {
    @Test
    fun dedicatedServerRegistersNoClientPart() {
        val host = bootHost("neoforge", client = false)
        val neo = host.loader as NeoForgeLoader
        // Both the loader's own lists and the Architectury registries must be empty on a dedicated
        // server.
        assertTrue(neo.keys.mappings.isEmpty() && neo.screens.screens.isEmpty() && neo.extensions.itemExtensions.isEmpty())
        assertTrue(KeyMappingRegistry.MAPPINGS.isEmpty() && RenderTypeRegistry.BLOCK_LAYERS.isEmpty())
        // Common registration still ran, listing five flammable blocks.
        assertTrue(host.registrations().any { it.startsWith("flammable: 5 blocks (5, 20)") })
    }
}
