/*
 * Runs shared mod setup at Fabric startup, then makes every table block flammable.
 */
package com.sollavio.fabric

import com.sollavio.SollaVio
import com.sollavio.SollaVioCommon

import net.fabricmc.api.ModInitializer
import net.fabricmc.fabric.api.registry.FlammableBlockRegistry

class SollaVioFabric : ModInitializer {
    override fun onInitialize() {
        SollaVioCommon.init()

        FlammableBlockRegistry.getDefaultInstance().apply {
            // Burn chance 5, fire-spread chance 20 per table.
            SollaVio.tableBlocks().forEach { table ->
                add(table, 5, 20)
            }
        }
    }
}
