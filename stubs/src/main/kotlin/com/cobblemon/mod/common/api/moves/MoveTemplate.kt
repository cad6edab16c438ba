// Stand-in for Cobblemon (a move's definition; equal by name): written from the mod's calls.
package com.cobblemon.mod.common.api.moves

import net.minecraft.network.chat.Component
import net.minecraft.network.chat.MutableComponent

data class MoveTemplate(val name: String) {
    val displayName: MutableComponent get() = Component.literal(name)
}
