// Stand-in for Minecraft (the client: player, level, window, font, renderers, open screen): written from the mod's calls.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;

public class Minecraft {
    private static Minecraft instance;
    private final Window window;
    private final Font font = new Font();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final BlockEntityRenderDispatcher blockEntityRenderDispatcher = new BlockEntityRenderDispatcher();
    private final EntityModelSet entityModels = new EntityModelSet();
    private LocalPlayer player;
    private ClientLevel level;
    private MultiPlayerGameMode gameMode;
    private boolean singleplayerServer;
    private Screen screen;

    public Minecraft(Window window) {
        this.window = window;
        instance = this;
    }

    public static Minecraft getInstance() { return instance; }

    public Window getWindow() { return window; }
    public Font getFont() { return font; }
    public BlockRenderDispatcher getBlockRenderer() { return blockRenderer; }
    public BlockEntityRenderDispatcher getBlockEntityRenderDispatcher() { return blockEntityRenderDispatcher; }
    public EntityModelSet getEntityModels() { return entityModels; }
    /**
     * Minecraft exposes player, level and gameMode as public fields, with no such getters or
     * setters.
     */
    public LocalPlayer getPlayer() { return player; }
    public void setPlayer(LocalPlayer player) { this.player = player; }
    public ClientLevel getLevel() { return level; }
    public void setLevel(ClientLevel level) { this.level = level; }
    public MultiPlayerGameMode getGameMode() { return gameMode; }
    public void setGameMode(MultiPlayerGameMode gameMode) { this.gameMode = gameMode; }
    public boolean hasSingleplayerServer() { return singleplayerServer; }
    public void setSingleplayerServer(boolean singleplayerServer) { this.singleplayerServer = singleplayerServer; }
    public Screen getScreen() { return screen; }

    /**
     * Null just clears the screen here, while Minecraft opens the title screen when no level is
     * loaded and calls removed() on the old screen.
     */
    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}
