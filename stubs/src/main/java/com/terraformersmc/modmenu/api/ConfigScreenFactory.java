// Stand-in for Mod Menu (makes a mod's config screen over a parent screen): written from the mod's calls.
package com.terraformersmc.modmenu.api;

import net.minecraft.client.gui.screens.Screen;

public interface ConfigScreenFactory<S extends Screen> {
    S create(Screen parent);
}
