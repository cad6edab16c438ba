// Stand-in for Minecraft (LootItemCondition, a test on a roll, and its builder): written from the mod's calls.
package net.minecraft.world.level.storage.loot.predicates;

import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    interface Builder {
        LootItemCondition build();
    }
}
