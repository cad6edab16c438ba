// Stand-in for Minecraft (LootPoolEntryContainer, a pool entry and its builder): written from the mod's calls.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.level.storage.loot.LootContext;

public abstract class LootPoolEntryContainer {
    public abstract boolean expand(LootContext context, Consumer<LootPoolEntry> output);

    public abstract static class Builder {
        public abstract LootPoolEntryContainer build();
    }
}
