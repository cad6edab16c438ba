/*
 * Registers a lowest-priority shiny chance modifier that divides the value by the player's
 * PicnicAura multiplier.
 */
package com.sollavio.event

import com.cobblemon.mod.common.api.Priority
import com.cobblemon.mod.common.api.events.CobblemonEvents
import com.cobblemon.mod.common.pokemon.Pokemon
import net.minecraft.server.level.ServerPlayer

object ShinyAuraHandler {

    fun register() {
        CobblemonEvents.SHINY_CHANCE_CALCULATION.subscribe(Priority.LOWEST) { event ->
            event.addModificationFunction { chance: Float, player: ServerPlayer?, _: Pokemon ->
                val mult = player?.let { PicnicAura.multiplierFor(it.uuid) } ?: 1.0
                // With no player or a multiplier of 1, the value is unchanged; otherwise 4096 with
                // multiplier 2 becomes 2048, never below 1.
                if (mult <= 1.0) chance else (chance / mult).toFloat().coerceAtLeast(1f)
            }
        }
    }

}
