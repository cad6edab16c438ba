/*
 * Supplies NeoForge with one ExtensionRenderer per extension instance. It is built from the
 * client's block entity dispatcher and entity models, so it needs a running client.
 */
package com.sollavio.neoforge

import net.minecraft.client.Minecraft
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions

class ClientItemExtension : IClientItemExtensions {
    private val renderer = ExtensionRenderer(Minecraft.getInstance().blockEntityRenderDispatcher, Minecraft.getInstance().entityModels)
    override fun getCustomRenderer(): BlockEntityWithoutLevelRenderer = renderer
}
