// Stand-in for Architectury (command registration event): written from the mod's calls.
package dev.architectury.event.events.common;

import com.mojang.brigadier.CommandDispatcher;
import dev.architectury.event.Event;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.HolderLookup;

public final class CommandRegistrationEvent {
    public static final Event<Command> EVENT = new Event<>(ls -> (d, r, s) -> ls.forEach(l -> l.register(d, r, s)));

    public interface Command {
        void register(CommandDispatcher<CommandSourceStack> dispatcher, HolderLookup.Provider registries, Selection selection);
    }

    public enum Selection { DEDICATED, INTEGRATED }
}
