package com.sollavio.fabric

import com.sollavio.client.PicnicConfigScreen
import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi

import net.minecraft.client.gui.screens.Screen

class ModMenuIntegration : ModMenuApi {
    override fun getModConfigScreenFactory(): ConfigScreenFactory<*> {
        // Screen is the parent screen; the config screen receives it so closing returns to the
        // mod list.
        return ConfigScreenFactory<Screen> { parent ->
            PicnicConfigScreen.create(parent)
        }
    }
}
