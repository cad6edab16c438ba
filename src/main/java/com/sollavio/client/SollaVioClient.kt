/*
 * One init call registers every client-side hook: the recall key mapping, the picnic screen
 * factory, the block entity and seat entity renderers, the cutout render layer, and the tick, quit
 * and HUD listeners. Each tick, the tick listener turns pending recall key presses into
 * RecallPartyPayload packets for the server. Each frame, the HUD listener reads the player's shiny
 * aura effect together with the shared ClientAuraState and draws one or two right-aligned lines.
 * When the effect is gone, it also resets that shared state to NONE. The quit listener clears
 * ClientSettings, so no server's values carry over to the next connection.
 */
package com.sollavio.client

import com.sollavio.SollaVio
import com.sollavio.network.ClientAuraState
import com.sollavio.network.ClientSettings
import com.sollavio.network.RecallPartyPayload
import com.sollavio.network.ShinyAuraStatus
import com.mojang.blaze3d.platform.InputConstants
import dev.architectury.event.events.client.ClientGuiEvent
import dev.architectury.event.events.client.ClientPlayerEvent
import dev.architectury.event.events.client.ClientTickEvent
import dev.architectury.networking.NetworkManager
import dev.architectury.registry.client.keymappings.KeyMappingRegistry
import dev.architectury.registry.client.level.entity.EntityRendererRegistry
import dev.architectury.registry.client.rendering.BlockEntityRendererRegistry
import dev.architectury.registry.client.rendering.RenderTypeRegistry
import dev.architectury.registry.menu.MenuRegistry
import net.minecraft.client.KeyMapping
import net.minecraft.client.Minecraft
import net.minecraft.client.gui.GuiGraphics
import net.minecraft.client.renderer.RenderType
import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent
import net.minecraft.world.level.block.Block
import java.util.Locale

/** Client-side wiring: screens, block entity renderers, render layers, and the recall key. */
object SollaVioClient {

    /**
     * InputConstants.UNKNOWN as the default means the key starts unbound, and the player must
     * assign it in controls.
     */
    val recallKey: KeyMapping = KeyMapping(
        "key.cobblemon_picnic.recall_party",
        InputConstants.Type.KEYSYM,
        InputConstants.UNKNOWN.value,
        "category.cobblemon_picnic"
    )

    fun init() {
        KeyMappingRegistry.register(recallKey)

        MenuRegistry.registerScreenFactory(
            SollaVio.PICNIC_MENU
        ) { menu, playerInventory, title ->
            PicnicTableScreen(menu, playerInventory, title)
        }

        BlockEntityRendererRegistry.register(SollaVio.PICNIC_TABLE_ENTITY) { context ->
            PicnicTableRenderer(context)
        }

        EntityRendererRegistry.register({ SollaVio.SEAT_ENTITY }) { context ->
            SeatEntityRenderer(context)
        }

        registerRenderLayers()
        registerInputHudAndInteractions()
    }

    /** Cutout render layer for all table, bench and basket blocks. */
    fun registerRenderLayers() {
        // The list is spread into the vararg, so every block from all six maps gets the cutout
        // layer in one call.
        RenderTypeRegistry.register(RenderType.cutout(), *cutoutBlocks().toTypedArray())
    }

    fun registerInputHudAndInteractions() {
        // Recall key.
        ClientTickEvent.CLIENT_POST.register { client ->
            while (recallKey.consumeClick()) {
                NetworkManager.sendToServer(RecallPartyPayload())
            }
        }

        WashInteraction.register()

        SlimeballInteraction.register()

        // Forget the server's settings on disconnect.
        ClientPlayerEvent.CLIENT_PLAYER_QUIT.register { ClientSettings.forget() }

        // Show the shiny aura status on the HUD.
        ClientGuiEvent.RENDER_HUD.register { graphics, _ ->
            renderAuraLevel(graphics)
        }
    }

    /**
     * This is plain list concatenation of the maps' values, so a block present in two maps appears
     * twice.
     */
    fun cutoutBlocks(): List<Block> {
        return SollaVio.TABLES.values +
            SollaVio.RENDER_TABLE_BLOCKS.values +
            SollaVio.CLOTH_TABLE_BLOCKS.values +
            SollaVio.FRAME_TABLE_BLOCKS.values +
            SollaVio.RENDER_BENCH_BLOCKS.values +
            SollaVio.PICNIC_BASKET_BLOCKS.values
    }

    private fun renderAuraLevel(graphics: GuiGraphics) {
        val mc = Minecraft.getInstance()
        val player = mc.player ?: return
        val effect = player.getEffect(SollaVio.SHINY_AURA_EFFECT)
        if (effect == null) {
            // The aura wore off: clear our local copy so we don't show a stale headline.
            if (ClientAuraState.status.active) ClientAuraState.update(ShinyAuraStatus.NONE)
            return
        }

        val status = ClientAuraState.status
        // Before real numbers arrive, fall back to what the amplifier alone tells us.
        val level = if (status.active) status.seated else effect.amplifier + 1

        val headline: MutableComponent = if (status.active) {
            Component.translatable(
                "hud.cobblemon_picnic.shiny_aura",
                formatMultiplier(status.multiplier)
            )
        } else {
            Component.translatable("hud.cobblemon_picnic.shiny_aura_seats", level)
        }
        // The headline sits at y=28 and the detail line at y=39, 11 pixels lower.
        drawRight(graphics, headline, y = 28, color = 0xFFE066)

        // The detail line shows the seated and maximum seat counts and the odds denominator
        // rounded to a whole number. It is drawn only while status is active.
        if (status.active) {
            val detail = Component.translatable(
                "hud.cobblemon_picnic.shiny_aura_detail",
                status.seated,
                status.maxSeats,
                Math.round(status.oddsDenominator)
            )
            drawRight(graphics, detail, y = 39, color = 0xBFA94A)
        }
    }

    private fun drawRight(graphics: GuiGraphics, text: Component, y: Int, color: Int) {
        val mc = Minecraft.getInstance()
        // The text is right-aligned with a 6-pixel margin. For example, a scaled width of 427 and
        // a text width of 80 give x=341.
        val x = mc.window.guiScaledWidth - mc.font.width(text) - 6
        graphics.drawString(mc.font, text, x, y, color, true)
    }

    /** Two decimals, independent of the user's locale. */
    private fun formatMultiplier(multiplier: Float) = String.format(Locale.ROOT, "×%.2f", multiplier)
}
