// Stand-in for Minecraft (LootItemRandomChanceCondition, passes when the roll's random falls under the chance): written from the mod's calls.
package net.minecraft.world.level.storage.loot.predicates;

import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootItemRandomChanceCondition implements LootItemCondition {
    private final NumberProvider chance;

    private LootItemRandomChanceCondition(NumberProvider chance) { this.chance = chance; }

    public static LootItemCondition.Builder randomChance(float chance) {
        return () -> new LootItemRandomChanceCondition(ConstantValue.exactly(chance));
    }

    @Override public boolean test(LootContext context) { return context.getRandom().nextFloat() < chance.getFloat(context); }
}
