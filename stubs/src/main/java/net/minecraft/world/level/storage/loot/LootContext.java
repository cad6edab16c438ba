// Stand-in for Minecraft (LootContext, what a roll draws from: the random source): written from the mod's calls.
package net.minecraft.world.level.storage.loot;

import net.minecraft.util.RandomSource;

public class LootContext {
    private final RandomSource random;

    LootContext(RandomSource random) { this.random = random; }

    public RandomSource getRandom() { return random; }
}
