// Stand-in for Minecraft (LootPoolEntry, a choice that makes items): written from the mod's calls.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootPoolEntry {
    void createItemStack(Consumer<ItemStack> output, LootContext context);
}
