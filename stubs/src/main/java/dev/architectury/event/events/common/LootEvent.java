// Stand-in for Architectury (LootEvent, a loot table's modification as data loads): written from the mod's calls.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;

public interface LootEvent {
    Event<ModifyLootTable> MODIFY_LOOT_TABLE = new Event<>(ls -> (key, context, builtin) -> ls.forEach(l -> l.modifyLootTable(key, context, builtin)));

    interface ModifyLootTable {
        void modifyLootTable(ResourceKey<LootTable> key, LootTableModificationContext context, boolean builtin);
    }

    interface LootTableModificationContext {
        void addPool(LootPool.Builder pool);
    }
}
