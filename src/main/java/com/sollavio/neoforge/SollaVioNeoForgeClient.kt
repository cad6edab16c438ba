/*
 * Registers the client-side pieces with NeoForge: the config screen factory, renderers for the
 * table block entity and the seat entity, the table menu screen, the recall key, an item renderer
 * extension shared by all table items, and, at client setup, render layers along with input, HUD
 * and interaction hooks. Each one is a mod-bus listener, so nothing runs until NeoForge fires the
 * matching event.
 */
package com.sollavio.neoforge

import com.sollavio.SollaVio
import com.sollavio.client.SollaVioClient
import com.sollavio.client.PicnicConfigScreen
import com.sollavio.client.PicnicTableRenderer
import com.sollavio.client.PicnicTableScreen
import com.sollavio.client.SeatEntityRenderer
import net.neoforged.bus.api.IEventBus
import net.neoforged.fml.ModContainer
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent
import net.neoforged.neoforge.client.event.EntityRenderersEvent
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent
import net.neoforged.neoforge.client.gui.IConfigScreenFactory

object SollaVioNeoForgeClient {

    fun init(modBus: IEventBus, modContainer: ModContainer) {
        // Config screen
        modContainer.registerExtensionPoint(IConfigScreenFactory::class.java) {
            IConfigScreenFactory { _, parent -> PicnicConfigScreen.create(parent) }
        }

        modBus.addListener<EntityRenderersEvent.RegisterRenderers> { event ->
            event.registerBlockEntityRenderer(SollaVio.PICNIC_TABLE_ENTITY) { ctx ->
                PicnicTableRenderer(ctx)
            }
            event.registerEntityRenderer(SollaVio.SEAT_ENTITY) { ctx ->
                SeatEntityRenderer(ctx)
            }

        }
        modBus.addListener<RegisterMenuScreensEvent> { event ->
            event.register(SollaVio.PICNIC_MENU) { menu, inv, title -> PicnicTableScreen(menu, inv, title) }
        }
        modBus.addListener<RegisterKeyMappingsEvent> { event ->
            event.register(SollaVioClient.recallKey)
        }

        // Register our itemstack renderer
        modBus.addListener<RegisterClientExtensionsEvent> { event ->
            event.registerItem(
                ClientItemExtension(),
                *SollaVio.TABLE_ITEMS.values.toTypedArray()
            )
        }

        modBus.addListener<FMLClientSetupEvent> { event ->
            event.enqueueWork { SollaVioClient.registerRenderLayers() }
            // This runs at once on the thread that fires the setup event, unlike the render layers
            // above, which are queued with enqueueWork for the main thread.
            SollaVioClient.registerInputHudAndInteractions()
        }
    }
}
