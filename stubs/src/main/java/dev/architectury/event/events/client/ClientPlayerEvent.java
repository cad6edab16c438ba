// Stand-in for Architectury (client disconnect event): written from the mod's calls.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import net.minecraft.world.entity.player.Player;

public final class ClientPlayerEvent {
    public static final Event<ClientPlayerQuit> CLIENT_PLAYER_QUIT = new Event<>(ls -> p -> ls.forEach(l -> l.quit(p)));

    public interface ClientPlayerQuit { void quit(Player player); }
}
