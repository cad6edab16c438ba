/*
 * NeoForge entry point. It runs the shared init, makes each table block flammable during common
 * setup, and on the physical client hands the mod bus to the client initializer.
 */
package com.sollavio.neoforge

import com.sollavio.SollaVio
import com.sollavio.SollaVioCommon
import net.minecraft.world.level.block.Blocks
import net.minecraft.world.level.block.FireBlock
import net.neoforged.api.distmarker.Dist
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModContainer
import net.neoforged.fml.common.Mod
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent
import net.neoforged.fml.loading.FMLEnvironment

@Mod("cobblemon_picnic")
class SollaVioNeoForge(modBus: IEventBus, modContainer: ModContainer) {

    init {
        SollaVioCommon.init()

        // Make every picnic table block flammable during common setup.
        modBus.addListener<FMLCommonSetupEvent> { event ->
            event.enqueueWork {
                // This runs inside enqueueWork, so it happens on the main thread; 5 and 20 are the
                // fire's spread and burn chances for each table.
                val fire = Blocks.FIRE as FireBlock
                for (block in SollaVio.tableBlocks()) {
                    fire.setFlammable(block, 5, 20)
                }
            }
        }

        if (FMLEnvironment.dist == Dist.CLIENT) {
            SollaVioNeoForgeClient.init(modBus, modContainer)
        }
    }
}
