// Stand-in for Minecraft (GUI drawing; fills, text and item placeholders go into a BufferedImage): written from the mod's calls.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import org.joml.Vector3f;

public class GuiGraphics {
    private static final Font LABEL_FONT = new Font();
    private final Graphics2D g;
    private final PoseStack pose = new PoseStack();
    /** Each string drawn, as "text at x,y". */
    public final java.util.List<String> drawnText = new java.util.ArrayList<>();

    public GuiGraphics(BufferedImage image) { this.g = image.createGraphics(); }

    public PoseStack pose() { return pose; }

    private Vector3f at(int x, int y) { return pose.last().transformPosition(x, y, 0, new Vector3f()); }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        Vector3f a = at(x1, y1), b = at(x2, y2);
        int left = Math.round(Math.min(a.x, b.x)), top = Math.round(Math.min(a.y, b.y));
        g.setColor(new Color(color, true));
        g.fillRect(left, top, Math.round(Math.max(a.x, b.x)) - left, Math.round(Math.max(a.y, b.y)) - top);
    }

    /**
     * Returns nothing here, while Minecraft returns the x position after the drawn text.
     */
    public void drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        if ((color & 0xFC000000) == 0) color |= 0xFF000000;
        drawnText.add(text.getString() + " at " + x + "," + y);
        if (shadow) text(font, text.getString(), x + 1, y + 1, (color & 0xFF000000) | (color & 0xFCFCFC) >> 2);
        text(font, text.getString(), x, y, color);
    }

    private void text(Font font, String s, int x, int y, int color) {
        Vector3f p = at(x, y);
        g.setFont(font.awt);
        g.setColor(new Color(color, true));
        g.drawString(s, Math.round(p.x), Math.round(p.y) + g.getFontMetrics().getAscent());
    }

    public void drawCenteredString(Font font, Component text, int x, int y, int color) {
        drawString(font, text, x - font.width(text) / 2, y, color, true);
    }

    /**
     * Draws a coloured square with the name's first letter, where Minecraft renders the item's
     * model.
     */
    public void renderItem(ItemStack stack, int x, int y) {
        if (stack.isEmpty()) return;
        String name = stack.getItem().getDescription().getString();
        fill(x, y, x + 16, y + 16, 0xFF000000 | name.hashCode() & 0x7F7F7F);
        if (!name.isEmpty()) text(LABEL_FONT, name.substring(0, 1), x + 5, y + 3, 0xFFFFFFFF);
    }
}
