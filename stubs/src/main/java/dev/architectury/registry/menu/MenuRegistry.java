// Stand-in for Architectury (menu screen factory registration): written from the mod's calls.
package dev.architectury.registry.menu;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public final class MenuRegistry {
    public static final Map<MenuType<?>, ScreenFactory<?, ?>> SCREEN_FACTORIES = new LinkedHashMap<>();

    public static <H extends AbstractContainerMenu, S extends Screen> void registerScreenFactory(MenuType<H> type, ScreenFactory<H, S> factory) {
        // The factory is only stored here; Architectury registers it so the game builds this
        // screen for the menu.
        SCREEN_FACTORIES.put(type, factory);
    }

    public interface ScreenFactory<H extends AbstractContainerMenu, S extends Screen> {
        S create(H menu, Inventory inventory, Component title);
    }
}
