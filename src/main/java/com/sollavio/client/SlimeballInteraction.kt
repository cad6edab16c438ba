/*
 * Adds a play option to the Cobblemon Pokémon interaction wheel; when it is picked, it sends a
 * SlimeballPlayPayload carrying that Pokémon's UUID to the server. After register() has subscribed
 * the handler, each wheel creation runs four checks in order: a client player exists, the synced
 * ClientSettings enable play, the inventory holds something to throw, and
 * PicnicWheelOptions.tableUnlocks passes for the ADVANCED tier group. Any failed check returns
 * early, so the option is simply absent.
 */
package com.sollavio.client

import com.cobblemon.mod.common.api.Priority
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.sollavio.SollaVio
import com.sollavio.PicnicTierGroup
import com.sollavio.network.ClientSettings
import com.sollavio.network.SlimeballPlayPayload

import dev.architectury.networking.NetworkManager

import java.util.UUID

import net.minecraft.client.Minecraft
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Items

import org.joml.Vector3f

/**
 * Visible only when the player is carrying a slimeball or fetchball
 * and the play prerequisites are met.
 */
object SlimeballInteraction {

    private val ICON = ResourceLocation.fromNamespaceAndPath("cobblemon_picnic", "textures/gui/interact/icon_slimeball.png")
    private val SECONDARY = ResourceLocation.fromNamespaceAndPath("cobblemon_picnic", "textures/block/invisible.png")
    private val COLOUR = Vector3f(0.37F, 0.75F, 0.31F)
    private const val TOOLTIP = "gui.cobblemon_picnic.play"

    fun register() {
        CobblemonEvents.POKEMON_INTERACTION_GUI_CREATION.subscribe(priority = Priority.NORMAL) { event ->
            val player = Minecraft.getInstance().player ?: return@subscribe
            val server = ClientSettings.current
            if (!server.playEnabled) return@subscribe
            if (!hasSomethingToThrow(player)) return@subscribe
            if (!PicnicWheelOptions.tableUnlocks(player, server.playRequiresTable, PicnicTierGroup.ADVANCED)) return@subscribe

            // PicnicWheelOptions.build may return null, in which case nothing is added and the
            // wheel opens without this option.
            val option = buildOption(event.pokemonID) ?: return@subscribe
            event.addFillingOption(option)
        }
    }

    /**
     * The click callback captures pokemonId, so the payload names the Pokémon whose wheel was
     * opened.
     */
    private fun buildOption(pokemonId: UUID) = PicnicWheelOptions.build(ICON, SECONDARY, TOOLTIP, { COLOUR }) {
        NetworkManager.sendToServer(SlimeballPlayPayload(pokemonId))
    }

    /** True when the inventory holds a slimeball or fetchball, so the wheel option only appears when there's something to throw. */
    private fun hasSomethingToThrow(player: Player): Boolean {
        val inv = player.inventory
        for (i in 0 until inv.containerSize) {
            val stack = inv.getItem(i)
            if (stack.`is`(Items.SLIME_BALL) || stack.`is`(SollaVio.FETCHBALL_ITEM)) return true
        }
        return false
    }
}
