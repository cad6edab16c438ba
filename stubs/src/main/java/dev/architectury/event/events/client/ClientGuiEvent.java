// Stand-in for Architectury (HUD render event): written from the mod's calls.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import net.minecraft.client.gui.GuiGraphics;

public final class ClientGuiEvent {
    public static final Event<RenderHud> RENDER_HUD = new Event<>(ls -> (g, t) -> ls.forEach(l -> l.renderHud(g, t)));

    public interface RenderHud { void renderHud(GuiGraphics graphics, float tickDelta); }
}
