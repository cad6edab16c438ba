/*
 * Adds a wash option to the Cobblemon Pokémon interaction wheel that sends a WashPokemonPayload
 * with the Pokémon's UUID to the server when picked. After register() subscribes, each wheel
 * creation checks, in order, that a client player exists, that the synced ClientSettings enable
 * washing, that a wet sponge or the mod's Poké sponge is in the inventory, and that tableUnlocks
 * passes for washRequiresTable with the ADVANCED tier group. Any failure returns early and no
 * option is shown.
 */
package com.sollavio.client

import com.cobblemon.mod.common.api.Priority
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.sollavio.SollaVio
import com.sollavio.PicnicTierGroup
import com.sollavio.network.ClientSettings
import com.sollavio.network.WashPokemonPayload

import dev.architectury.networking.NetworkManager

import java.util.UUID

import net.minecraft.client.Minecraft
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.player.Player
import net.minecraft.world.item.Items

import org.joml.Vector3f

/**
 * Visible only when the player is carrying a wet sponge or Poké sponge
 * and the wash prerequisites are met.
 */
object WashInteraction {

    private val ICON = ResourceLocation.fromNamespaceAndPath("cobblemon_picnic", "textures/gui/interact/icon_wash.png")
    private val SECONDARY = ResourceLocation.fromNamespaceAndPath("cobblemon_picnic", "textures/block/invisible.png")
    private val COLOUR = Vector3f(0.4F, 0.7F, 1.0F)
    private const val TOOLTIP = "gui.cobblemon_picnic.wash"

    fun register() {
        CobblemonEvents.POKEMON_INTERACTION_GUI_CREATION.subscribe(priority = Priority.NORMAL) { event ->
            val player = Minecraft.getInstance().player ?: return@subscribe
            val server = ClientSettings.current
            if (!server.washEnabled) return@subscribe
            if (!hasSponge(player)) return@subscribe
            if (!PicnicWheelOptions.tableUnlocks(player, server.washRequiresTable, PicnicTierGroup.ADVANCED)) return@subscribe

            val option = buildOption(event.pokemonID) ?: return@subscribe
            event.addFillingOption(option)
        }
    }

    private fun buildOption(pokemonId: UUID) = PicnicWheelOptions.build(ICON, SECONDARY, TOOLTIP, { COLOUR }) {
        NetworkManager.sendToServer(WashPokemonPayload(pokemonId))
    }

    /**
     * Scans every inventory slot from 0 to containerSize - 1 and returns true at the first wet
     * sponge or Poké sponge; a player holding neither gets false only after the full scan.
     */
    private fun hasSponge(player: Player): Boolean {
        val inv = player.inventory
        for (i in 0 until inv.containerSize) {
            val stack = inv.getItem(i)
            if (stack.`is`(Items.WET_SPONGE) || stack.`is`(SollaVio.POKE_SPONGE_ITEM)) return true
        }
        return false
    }
}
