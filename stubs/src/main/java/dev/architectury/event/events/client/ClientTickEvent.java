// Stand-in for Architectury (client tick event): written from the mod's calls.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;
import net.minecraft.client.Minecraft;

public final class ClientTickEvent {
    public static final Event<Client> CLIENT_POST = new Event<>(ls -> c -> ls.forEach(l -> l.tick(c)));

    public interface Client { void tick(Minecraft client); }
}
