/*
 * Supplies Mod Menu with a factory that opens the config screen, keeping the calling screen as
 * parent.
 */
package com.sollavio.client

import com.terraformersmc.modmenu.api.ConfigScreenFactory
import com.terraformersmc.modmenu.api.ModMenuApi

class ModMenuIntegration : ModMenuApi {
    override fun getModConfigScreenFactory(): ConfigScreenFactory<*> {
        // The lambda runs on each request, so every open builds a fresh screen.
        return ConfigScreenFactory { parent -> PicnicConfigScreen.create(parent) }
    }
}
