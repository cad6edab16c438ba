// Stand-in for Minecraft (a GUI screen with buttons): written from the mod's calls.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class Screen {
    private static boolean shiftDown;
    private final Component title;
    private final List<Button> buttons = new ArrayList<>();
    private Minecraft minecraft;
    private Font font;
    protected int width, height;

    protected Screen(Component title) { this.title = title; }

    /**
     * Reads a flag set through setShiftDown, unlike Minecraft, which polls the window's shift
     * keys.
     */
    public static boolean hasShiftDown() { return shiftDown; }
    public static void setShiftDown(boolean down) { shiftDown = down; }

    public Component getTitle() { return title; }
    public Minecraft getMinecraft() { return minecraft; }
    public Font getFont() { return font; }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.getFont();
        this.width = width;
        this.height = height;
        buttons.clear();
        init();
    }

    protected void init() {}

    protected Button addRenderableWidget(Button button) {
        buttons.add(button);
        return button;
    }

    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.fill(0, 0, width, height, 0xC0101010);
    }

    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        for (Button button : buttons) button.render(graphics, font);
    }

    /**
     * Any mouse button presses the first button under the cursor here, while Minecraft's buttons
     * respond only to the left button.
     */
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        for (Button b : buttons) {
            if (b.isMouseOver(mouseX, mouseY)) {
                b.onPress();
                return true;
            }
        }
        return false;
    }

    public void onClose() { minecraft.setScreen(null); }
}
