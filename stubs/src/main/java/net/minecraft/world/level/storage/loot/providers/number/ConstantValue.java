// Stand-in for Minecraft (ConstantValue, a fixed number): written from the mod's calls.
package net.minecraft.world.level.storage.loot.providers.number;

import net.minecraft.world.level.storage.loot.LootContext;

public class ConstantValue implements NumberProvider {
    private final float value;

    private ConstantValue(float value) { this.value = value; }

    public static ConstantValue exactly(float value) { return new ConstantValue(value); }

    @Override public float getFloat(LootContext context) { return value; }
}
