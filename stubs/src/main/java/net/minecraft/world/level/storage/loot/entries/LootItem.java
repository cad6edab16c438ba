// Stand-in for Minecraft (LootItem, an entry that gives one of an item): written from the mod's calls.
package net.minecraft.world.level.storage.loot.entries;

import java.util.function.Consumer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;

public class LootItem extends LootPoolEntryContainer {
    private final Item item;

    private LootItem(Item item) { this.item = item; }

    public static LootPoolEntryContainer.Builder lootTableItem(Item item) {
        return new LootPoolEntryContainer.Builder() {
            @Override public LootPoolEntryContainer build() { return new LootItem(item); }
        };
    }

    @Override public boolean expand(LootContext context, Consumer<LootPoolEntry> output) {
        output.accept((items, ctx) -> items.accept(new ItemStack(item)));
        return true;
    }
}
