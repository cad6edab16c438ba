// Stand-in for Minecraft (LootTable, pools rolled with the level's random source): written from the mod's calls.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import net.minecraft.world.item.ItemStack;

public class LootTable {
    private final List<LootPool> pools;

    private LootTable(List<LootPool> pools) { this.pools = pools; }

    public static Builder lootTable() { return new Builder(); }

    public void getRandomItems(LootParams params, Consumer<ItemStack> output) {
        // The context here always draws from the level's random source; Minecraft can use the
        // table's named random sequence instead.
        LootContext context = new LootContext(params.level.getRandom());
        for (LootPool pool : pools) pool.addRandomItems(output, context);
    }

    public static class Builder {
        private final List<LootPool> pools = new ArrayList<>();

        public Builder withPool(LootPool.Builder pool) { pools.add(pool.build()); return this; }

        public LootTable build() { return new LootTable(List.copyOf(pools)); }
    }
}
