package com.sollavio.client

import com.cobblemon.mod.common.client.gui.interact.wheel.InteractWheelOption
import com.sollavio.SollaVio
import com.sollavio.PicnicTierGroup
import com.sollavio.block.PicnicTableFinder
import com.sollavio.network.ClientSettings
import net.minecraft.resources.ResourceLocation
import net.minecraft.world.entity.player.Player
import org.joml.Vector3f

/**
 * Builds one interaction-wheel option. [InteractWheelOption]'s constructor is found by reflection so
 * that differing constructor forms don't break the wheel; if none fits, the option is left out.
 */
object PicnicWheelOptions {
    fun build(
        icon: ResourceLocation,
        secondary: ResourceLocation,
        tooltip: String,
        colour: () -> Vector3f,
        onPress: () -> Unit,
    ): InteractWheelOption? = try {
        val ctors = InteractWheelOption::class.java.constructors
        // Matched by shape: a 5-arg form, or else a 6-arg form with a boolean third parameter.
        val five = ctors.firstOrNull { it.parameterCount == 5 }
        if (five != null) {
            five.newInstance(icon, secondary, tooltip, colour, onPress) as InteractWheelOption
        } else {
            // Only the third parameter's type is checked; it is passed true.
            val six = ctors.firstOrNull { it.parameterCount == 6 && it.parameterTypes[2] == Boolean::class.javaPrimitiveType }
            // A failed cast or no matching constructor yields null, so the option is left out
            // rather than crashing the wheel.
            six?.newInstance(icon, secondary, true, tooltip, colour, onPress) as? InteractWheelOption
        }
    } catch (e: Exception) {
        SollaVio.LOGGER.warn("Could not build a picnic interaction-wheel option", e)
        null
    }

    /**
     * Whether a picnic table within the player's action distance is of a tier that unlocks [minimum].
     * Always true when no table is [required].
     */
    fun tableUnlocks(player: Player, required: Boolean, minimum: PicnicTierGroup): Boolean {
        if (!required) return true

        val reach = ClientSettings.current.actionDistance
        // Null when no table is in reach, which counts as locked.
        val tier = PicnicTableFinder.bestTierWithin(player.level(), player.blockPosition(), reach)
        return tier != null && tier.unlocks(minimum)
    }
}
