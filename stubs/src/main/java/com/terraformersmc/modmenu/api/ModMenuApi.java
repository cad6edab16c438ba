// Stand-in for Mod Menu (the "modmenu" entrypoint a mod implements): written from the mod's calls.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    /**
     * Abstract, unlike Mod Menu's default.
     */
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
