// Stand-in for Minecraft (the GUI font, measured and drawn with an AWT font): written from the mod's calls.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;
import net.minecraft.network.chat.Component;

public class Font {
    /**
     * AWT sans-serif metrics, not the game's glyph widths.
     */
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);

    public int width(Component text) {
        return (int) Math.ceil(awt.getStringBounds(text.getString(), new FontRenderContext(null, false, false)).getWidth());
    }
}
