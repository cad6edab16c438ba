// Stand-in for NeoForge (menu screen registration event): written from the mod's calls.
package net.neoforged.neoforge.client.event;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class RegisterMenuScreensEvent {
    private final Map<MenuType<?>, ScreenConstructor<?, ?>> screens = new LinkedHashMap<>();

    public <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<M> type, ScreenConstructor<M, U> constructor) {
        // A second screen for the same menu type quietly replaces the first here, where the game's
        // menu screen registry throws.
        screens.put(type, constructor);
    }

    public Map<MenuType<?>, ScreenConstructor<?, ?>> getScreens() { return screens; }

    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }
}
