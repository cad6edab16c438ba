package com.sollavio.fabric

import com.sollavio.client.PicnicConfigScreen
import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi

import net.minecraft.class_437

class ModMenuIntegration : ModMenuApi {
    override fun getModConfigScreenFactory(): ConfigScreenFactory<*> {
        // class_437 is the parent screen; the config screen receives it so closing returns to the
        // mod list.
        return ConfigScreenFactory<class_437> { parent ->
            PicnicConfigScreen.create(parent)
        }
    }
}
