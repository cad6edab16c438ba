// Stand-in for Cobblemon (one option of the interaction wheel): written from the mod's calls.
package com.cobblemon.mod.common.client.gui.interact.wheel

import net.minecraft.resources.ResourceLocation
import org.joml.Vector3f

class InteractWheelOption(
    val iconResource: ResourceLocation,
    val secondaryIconResource: ResourceLocation?,
    val tooltipText: String,
    val colour: () -> Vector3f?,
    val onPress: () -> Unit,
)
