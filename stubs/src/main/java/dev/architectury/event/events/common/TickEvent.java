// Stand-in for Architectury (server tick event): written from the mod's calls.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.server.MinecraftServer;

public final class TickEvent {
    public static final Event<Server> SERVER_POST = new Event<>(ls -> s -> ls.forEach(l -> l.tick(s)));

    public interface Server { void tick(MinecraftServer server); }
}
