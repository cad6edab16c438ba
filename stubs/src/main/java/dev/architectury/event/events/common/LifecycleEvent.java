// Stand-in for Architectury (server lifecycle events): written from the mod's calls.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.server.MinecraftServer;

public final class LifecycleEvent {
    public static final Event<ServerState> SERVER_STARTED = new Event<>(ls -> s -> ls.forEach(l -> l.stateChanged(s)));
    public static final Event<ServerState> SERVER_STOPPING = new Event<>(ls -> s -> ls.forEach(l -> l.stateChanged(s)));

    public interface ServerState { void stateChanged(MinecraftServer server); }
}
