// Stand-in for Architectury (player join and quit events): written from the mod's calls.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerEvent {
    public static final Event<PlayerJoin> PLAYER_JOIN = new Event<>(ls -> p -> ls.forEach(l -> l.join(p)));
    public static final Event<PlayerQuit> PLAYER_QUIT = new Event<>(ls -> p -> ls.forEach(l -> l.quit(p)));

    public interface PlayerJoin { void join(ServerPlayer player); }
    public interface PlayerQuit { void quit(ServerPlayer player); }
}
